// Stand-in for the SFU signalling server of the org.webrtc client, which cannot be had here: a websocket server on
// 127.0.0.1 speaking the SFU client's JSON messages {"method":..., "params":{...}}. It keeps the
// rooms, the members and their published streams: join is answered with the streams already
// published, publish with an answer description (and stream_added to the others), subscribe with
// the publisher's description, unpublish and leaving with stream_removed. No media is relayed.
package com.nj.baijiayun.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SfuSignalServer {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    /** room -> uuid -> member */
    private final Map<String, Map<String, Member>> rooms = new ConcurrentHashMap<>();
    private volatile int rejectCode;
    private volatile int rejectCount;

    private class Member {
        final Socket socket;
        final OutputStream out;
        String room;
        String uuid;
        String sdp;
        String sessionType;

        Member(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String method, JSONObject params) {
            byte[] data = new JSONObject(Map.of("method", method, "params", params)).toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.write(0x81);
                if (data.length < 126) {
                    out.write(data.length);
                } else {
                    out.write(126);
                    out.write(data.length >> 8);
                    out.write(data.length & 0xff);
                }
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private SfuSignalServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the server on port (0: any free port). */
    public static SfuSignalServer start(int port) throws IOException {
        SfuSignalServer s = new SfuSignalServer(port);
        Thread t = new Thread(s::acceptLoop, "sfu-signal-server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    /** The websocket URL the client's signal server setting takes. */
    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** The next count publish requests are refused with code (e.g. 50003, media server busy). */
    public void rejectPublishes(int code, int count) {
        rejectCode = code;
        rejectCount = count;
    }

    /** Drops every connection, as a server that went away. */
    public void disconnectAll() {
        for (Map<String, Member> room : rooms.values()) {
            for (Member m : room.values()) {
                m.close();
            }
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        disconnectAll();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "sfu-signal-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Member member = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            if (!handshake(in, socket.getOutputStream())) {
                socket.close();
                return;
            }
            member = new Member(socket);
            String text;
            while ((text = readText(in)) != null) {
                handle(member, new JSONObject(text));
            }
        } catch (IOException | JSONException e) {
            // connection gone or bad message: the member leaves
        }
        if (member != null) {
            leave(member);
            member.close();
        }
    }

    private static boolean handshake(InputStream in, OutputStream out) throws IOException {
        String key = null;
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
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
            return false;
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return true;
    }

    private static String readLine(InputStream in) throws IOException {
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

    /** The next text message; null on a close frame. Pings and other frames are skipped. */
    private static String readText(DataInputStream in) throws IOException {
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
                return null;
            }
            if (opcode == 1) {
                return new String(payload, StandardCharsets.UTF_8);
            }
        }
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private void broadcast(Member from, String method, JSONObject params) {
        Map<String, Member> room = rooms.get(from.room);
        for (Member m : room.values()) {
            if (m != from) {
                m.send(method, params);
            }
        }
    }

    private void handle(Member m, JSONObject msg) throws JSONException {
        String method = msg.getString("method");
        JSONObject p = msg.optJSONObject("params");
        if (p == null) {
            p = new JSONObject();
        }
        if (!"join".equals(method) && m.room == null) {
            m.send(method + "_res", obj("code", 40100, "message", "not joined"));
            return;
        }
        switch (method) {
            case "join": {
                if (p.optString("token").isEmpty() || p.optString("uuid").isEmpty()) {
                    m.send("join_res", obj("code", 40100, "message", "invalid token"));
                    return;
                }
                m.room = p.optString("room");
                m.uuid = p.getString("uuid");
                Map<String, Member> room = rooms.computeIfAbsent(m.room, k -> new ConcurrentHashMap<>());
                JSONArray streams = new JSONArray();
                for (Member other : room.values()) {
                    if (other.sdp != null) {
                        streams.put(obj("uuid", other.uuid, "session_type", other.sessionType));
                    }
                }
                room.put(m.uuid, m);
                m.send("join_res", obj("code", 0, "streams", streams, "servers", new JSONArray().put(url())));
                break;
            }
            case "publish": {
                if (rejectCount > 0) {
                    rejectCount--;
                    m.send("publish_res", obj("code", rejectCode, "message", "publish refused"));
                    return;
                }
                JSONObject options = p.optJSONObject("options");
                JSONObject props = options == null ? null : options.optJSONObject("stream_props");
                m.sdp = p.getString("sdp");
                m.sessionType = props == null ? "token" : props.optString("session_type", "token");
                // the answer lists the same media lines as the offer
                m.send("publish_res", obj("code", 0, "sdp", m.sdp, "server", url()));
                broadcast(m, "stream_added", obj("uuid", m.uuid, "session_type", m.sessionType));
                break;
            }
            case "unpublish":
                unpublish(m);
                m.send("unpublish_res", obj("code", 0));
                break;
            case "subscribe": {
                Member target = rooms.get(m.room).get(p.optString("uuid"));
                if (target == null || target.sdp == null) {
                    m.send("subscribe_res", obj("code", 40400, "uuid", p.optString("uuid"), "message", "no such stream"));
                    return;
                }
                m.send("subscribe_res", obj("code", 0, "uuid", target.uuid, "session_type", target.sessionType, "sdp", target.sdp));
                break;
            }
            case "leave":
                leave(m);
                break;
            default:
                break;
        }
    }

    private void unpublish(Member m) {
        if (m.sdp == null) {
            return;
        }
        m.sdp = null;
        try {
            broadcast(m, "stream_removed", obj("uuid", m.uuid, "session_type", m.sessionType));
        } catch (JSONException ignored) {
        }
    }

    private void leave(Member m) {
        if (m.room == null) {
            return;
        }
        unpublish(m);
        rooms.get(m.room).remove(m.uuid, m);
        m.room = null;
    }
}
