// Part of the stand-in servers (LiveRoomServer, SfuSignalServer): the server side of one websocket
// connection, written on the JDK: the upgrade handshake, text messages in and out, ping and close.
package com.nj.baijiayun.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

class WebSocketConnection {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;

    WebSocketConnection(Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    /** Reads the upgrade request and accepts it; false when it is no websocket request. */
    boolean handshake() throws IOException {
        String key = null;
        // Only the Sec-WebSocket-Key header is read, so a request without Upgrade or
        // Sec-WebSocket-Version is still accepted. One with no key gets no HTTP error reply,
        // unlike RFC 6455, which calls for one such as 400.
        for (String line = readLine(); line != null && !line.isEmpty(); line = readLine()) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                key = line.substring(18).trim();
            }
        }
        if (key == null) {
            return false;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return true;
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return null;
            }
            if (c != '\r') {
                buf.write(c);
            }
        }
        return buf.toString("US-ASCII");
    }

    /** The next text message (fragments joined); null once the client closes. Pings are answered. */
    String readText() throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            long len = b1 & 0x7f;
            if (len == 126) {
                len = in.readUnsignedShort();
            } else if (len == 127) {
                len = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = b0 & 0x0f;
            if (opcode == 8) {
                writeFrame(0x88, payload);
                return null;
            } else if (opcode == 9) {
                writeFrame(0x8a, payload);
            } else if (opcode == 0 || opcode == 1) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    return message.toString("UTF-8");
                }
            }
        }
    }

    void sendText(String text) throws IOException {
        writeFrame(0x81, text.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void writeFrame(int head, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(head);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) payload.length >> (8 * i)));
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    void closeSocket() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
