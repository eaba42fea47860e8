// Stand-in for the SFU signalling server of the org.webrtc client, which cannot be had here: a websocket server on
// 127.0.0.1 speaking the SFU client's JSON messages {"method":..., "params":{...}}. It keeps the
// rooms, the members and their published streams: join is answered with the streams already
// published, publish with an answer description (and stream_added to the others), subscribe with
// the publisher's description, unpublish and leaving with stream_removed. No media is relayed.
package com.nj.baijiayun.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SfuSignalServer {

    private final ServerSocket server;
    /** room -> uuid -> member */
    private final Map<String, Map<String, Member>> rooms = new ConcurrentHashMap<>();
    private volatile int rejectCode;
    private volatile int rejectCount;

    private class Member extends WebSocketConnection {
        String room;
        String uuid;
        String sdp;
        String sessionType;

        Member(Socket socket) throws IOException {
            super(socket);
        }

        void send(String method, JSONObject params) {
            try {
                sendText(new JSONObject(Map.of("method", method, "params", params)).toString());
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closeSocket();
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
            member = new Member(socket);
            if (!member.handshake()) {
                socket.close();
                return;
            }
            String text;
            while ((text = member.readText()) != null) {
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
        JSONObject params = msg.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        if (!"join".equals(method) && m.room == null) {
            m.send(method + "_res", obj("code", 40100, "message", "not joined"));
            return;
        }
        switch (method) {
            case "join": {
                if (params.optString("token").isEmpty() || params.optString("uuid").isEmpty()) {
                    m.send("join_res", obj("code", 40100, "message", "invalid token"));
                    return;
                }
                m.room = params.optString("room");
                m.uuid = params.getString("uuid");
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
                JSONObject options = params.optJSONObject("options");
                JSONObject props = options == null ? null : options.optJSONObject("stream_props");
                m.sdp = params.getString("sdp");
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
                Member target = rooms.get(m.room).get(params.optString("uuid"));
                if (target == null || target.sdp == null) {
                    m.send("subscribe_res", obj("code", 40400, "uuid", params.optString("uuid"), "message", "no such stream"));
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
