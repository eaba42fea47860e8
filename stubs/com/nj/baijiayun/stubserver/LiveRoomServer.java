// Stand-in for the live room server, which cannot be had here: a websocket server on 127.0.0.1
// (written on the JDK) that keeps each room's users and state and relays JSON messages keyed by
// "message_type". Rooms come from stubs/data/livecore_rooms.json. A "*_trigger" message is
// broadcast to the room under its plain type; logins, publish requests, remote control, broadcast
// caches, answer records, the answer racer, snippets, whiteboard shapes and attention checks are
// answered from the state kept here (a member's first media state with the others'); a screenshot
// upload is checked for a decodable image; each room keeps its cloud recording (status and the parts
// kept: a new one drops them, continue adds one).
package com.nj.baijiayun.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LiveRoomServer {
    private static final String ROOMS_FILE = "stubs/data/livecore_rooms.json";

    private final ServerSocket serverSocket;
    private final JsonObject roomsData;
    private final Map<Long, Room> rooms = new HashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private int nextUserId = 1000;

    private LiveRoomServer(int port) throws IOException {
        roomsData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ROOMS_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the server on port (0: any free port). */
    public static LiveRoomServer start(int port) throws IOException {
        LiveRoomServer server = new LiveRoomServer(port);
        Thread accept = new Thread(server::acceptLoop, "room-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public String url() {
        return "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/room";
    }

    public void stop() throws IOException {
        serverSocket.close();
        dropConnections();
        timer.shutdownNow();
    }

    /** Closes every client connection, as a network drop would. */
    public void dropConnections() {
        for (Conn conn : conns) conn.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Conn conn = new Conn(serverSocket.accept());
                Thread thread = new Thread(conn::run, "room-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static class Room {
        final long id;
        final List<Conn> members = new ArrayList<>();
        final Map<String, JsonObject> users = new HashMap<>();
        final Map<String, JsonElement> broadcastCache = new HashMap<>();
        final Map<String, JsonObject> answerRecords = new HashMap<>();
        final Map<String, JsonObject> snippets = new HashMap<>();
        final Map<String, JsonArray> snippetSubmits = new HashMap<>();
        final Map<String, JsonObject> attentionReports = new HashMap<>();
        /** each member's last media state, sent to those who publish later */
        final Map<String, JsonObject> media = new HashMap<>();
        /** whiteboard shapes by "docId/page", then by shape id, in drawing order */
        final Map<String, Map<String, JsonObject>> shapes = new HashMap<>();
        boolean classStarted;
        String recordStatus = "Stopped";
        int recordParts;
        boolean racerOpen;
        JsonObject racerWinner;
        int sessionCount;

        Room(long id) {
            this.id = id;
        }
    }

    // ============ room logic ============

    private void onMessage(Conn conn, JsonObject msg) {
        String type = msg.get("message_type").getAsString();
        if (type.equals("login_req")) {
            login(conn, msg);
            return;
        }
        Room room = conn.room;
        if (room == null) return;
        synchronized (room) {
            handle(conn, room, type, msg);
        }
    }

    private void login(Conn conn, JsonObject msg) {
        long roomId = msg.get("room_id").getAsLong();
        JsonObject data = roomsData.has(String.valueOf(roomId)) ? roomsData.getAsJsonObject(String.valueOf(roomId)) : null;
        JsonObject res = new JsonObject();
        if (data == null) {
            res.addProperty("code", 1);
            res.addProperty("message", "房间不存在");
            conn.send("login_res", res);
            return;
        }
        Room room;
        JsonObject user = msg.getAsJsonObject("user").deepCopy();
        synchronized (this) {
            room = rooms.computeIfAbsent(roomId, Room::new);
            if (!user.has("id") || user.get("id").getAsString().isEmpty()) user.addProperty("id", String.valueOf(nextUserId++));
        }
        synchronized (room) {
            conn.room = room;
            conn.user = user;
            room.members.add(conn);
            room.users.put(user.get("id").getAsString(), user);
            res.addProperty("code", 0);
            res.add("user", user);
            res.add("room_info", data.get("room_info"));
            res.add("partner_config", data.get("partner_config"));
            res.add("teacher_switchable", data.get("teacher_switchable"));
            JsonObject masterInfo = new JsonObject();
            masterInfo.addProperty("user_ip", conn.socket.getInetAddress().getHostAddress());
            res.add("master_info", masterInfo);
            res.addProperty("class_started", room.classStarted);
            res.addProperty("audition", data.has("audition") && data.get("audition").getAsBoolean() && !isTeacherOrAssistant(user));
            for (JsonObject u : room.users.values()) {
                if ("Teacher".equals(typeOf(u))) res.add("presenter", u);
            }
            conn.send("login_res", res);
        }
    }

    private void handle(Conn conn, Room room, String type, JsonObject msg) {
        switch (type) {
            case "media_publish_req": {
                JsonObject res = new JsonObject();
                res.addProperty("session", room.id + "-" + conn.user.get("id").getAsString() + "-" + (++room.sessionCount));
                res.addProperty("ip", "127.0.0.1");
                res.addProperty("port", serverSocket.getLocalPort());
                res.addProperty("tag", "local");
                conn.send("media_publish_res", res);
                return;
            }
            case "media_publish":
                synchronized (room) {
                    // a member's first media state (it listens by then) is answered with the others'
                    String id = conn.user.get("id").getAsString();
                    if (!room.media.containsKey(id)) for (JsonObject m : room.media.values()) conn.send("media_publish", m);
                    room.media.put(id, msg);
                }
            case "media_remote_control_res":
                broadcast(room, type, msg, conn);
                return;
            case "media_remote_control_trigger": {
                if (!isTeacherOrAssistant(conn.user)) return;
                String userId = msg.get("user_id").getAsString();
                boolean on = msg.get("audio_on").getAsBoolean() || msg.get("video_on").getAsBoolean();
                msg.addProperty("speak_state", on ? 0 : 1);
                withUser(room, msg);
                Conn target = memberById(room, userId);
                if (target != null) target.send("media_remote_control", msg);
                else conn.send("media_remote_control_deny", msg);
                return;
            }
            case "broadcast_send": {
                String key = msg.get("key").getAsString();
                if (msg.get("cache").getAsBoolean()) room.broadcastCache.put(key, msg.get("value"));
                JsonObject out = new JsonObject();
                out.addProperty("key", key);
                out.add("value", msg.get("value"));
                broadcast(room, "broadcast_receive", out, msg.get("all").getAsBoolean() ? null : conn);
                return;
            }
            case "broadcast_cache_req": {
                String key = msg.get("key").getAsString();
                JsonObject out = new JsonObject();
                out.addProperty("key", key);
                out.add("value", room.broadcastCache.get(key));
                conn.send("broadcast_cache_res", out);
                return;
            }
            case "answer_submit": {
                JsonObject record = new JsonObject();
                record.add("user", conn.user);
                record.add("checked", msg.getAsJsonObject("answer").get("checked"));
                record.addProperty("time", System.currentTimeMillis());
                room.answerRecords.put(conn.user.get("number").getAsString(), record);
                return;
            }
            case "answer_pull_req": {
                JsonObject records = new JsonObject();
                room.answerRecords.forEach(records::add);
                JsonObject out = new JsonObject();
                out.add("records", records);
                conn.send("answer_pull_res", out);
                return;
            }
            case "shape_all_req":
                room.shapes.forEach((key, pageShapes) -> {
                    JsonObject out = new JsonObject();
                    out.addProperty("doc_id", key.substring(0, key.lastIndexOf('/')));
                    out.addProperty("page", Integer.parseInt(key.substring(key.lastIndexOf('/') + 1)));
                    JsonArray list = new JsonArray();
                    pageShapes.values().forEach(list::add);
                    out.add("shape_list", list);
                    conn.send("shape_all_res", out);
                });
                return;
            case "snippet_pull_req": {
                String id = msg.get("id").getAsString();
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.add("snippet", room.snippets.get(id));
                out.add("submits", room.snippetSubmits.getOrDefault(id, new JsonArray()));
                conn.send("snippet_pull_res", out);
                return;
            }
            case "attention_report":
                if (msg.get("is_revoke").getAsBoolean()) room.attentionReports.remove(conn.user.get("id").getAsString());
                else room.attentionReports.put(conn.user.get("id").getAsString(), conn.user);
                return;
            case "screenshot_upload_req": {
                JsonObject out = new JsonObject();
                boolean valid;
                try {
                    valid = Base64.getDecoder().decode(msg.get("image").getAsString()).length > 0;
                } catch (IllegalArgumentException e) {
                    valid = false;
                }
                out.addProperty("errNo", valid ? 0 : 1);
                out.addProperty("message", valid ? "ok" : "图片无效");
                conn.send("screenshot_upload_res", out);
                return;
            }
            default:
                if (type.endsWith("_trigger")) trigger(conn, room, type.substring(0, type.length() - "_trigger".length()), msg);
        }
    }

    /** A trigger updates the room's state for its kind, then goes to everyone under its plain type. */
    private void trigger(Conn conn, Room room, String type, JsonObject msg) {
        switch (type) {
            case "class_start":
                if (!"Teacher".equals(typeOf(conn.user))) return;
                room.classStarted = true;
                break;
            case "answer_start":
                room.answerRecords.clear();
                break;
            case "cloud_record":
                if (!isTeacherOrAssistant(conn.user)) return;
                recordCloud(room, msg.get("action").getAsString());
                msg.addProperty("status", room.recordStatus);
                msg.addProperty("parts", room.recordParts);
                break;
            case "answer_racer_start":
                if (!isTeacherOrAssistant(conn.user)) return;
                room.racerOpen = true;
                room.racerWinner = null;
                break;
            case "answer_racer_participate":
                // the first participant after the start wins
                if (room.racerOpen && room.racerWinner == null) room.racerWinner = conn.user;
                break;
            case "answer_racer_end":
                if (!isTeacherOrAssistant(conn.user)) return;
                room.racerOpen = false;
                if (room.racerWinner != null && !msg.get("is_revoke").getAsBoolean()) msg.add("user", room.racerWinner);
                break;
            case "snippet_publish":
                room.snippets.put(msg.get("id").getAsString(), msg);
                room.snippetSubmits.remove(msg.get("id").getAsString());
                break;
            case "snippet_submit":
                room.snippetSubmits.computeIfAbsent(msg.get("id").getAsString(), k -> new JsonArray()).add(msg);
                break;
            case "shape_add":
            case "shape_append":
            case "shape_update":
            case "shape_del":
                updateShapes(room, type, msg);
                break;
            case "attention_detection":
                room.attentionReports.clear();
                long timeout = msg.getAsJsonObject("data").get("timeout").getAsLong();
                timer.schedule(() -> endAttention(room), timeout, TimeUnit.SECONDS);
                break;
            default:
                break;
        }
        withUser(room, msg);
        if (!msg.has("from")) msg.add("from", conn.user);
        broadcast(room, type, msg, null);
    }

    private static void recordCloud(Room room, String action) {
        if (action.equals("start")) {
            room.recordParts = 1;
            room.recordStatus = "Recording";
        } else if (action.equals("pause") && room.recordStatus.equals("Recording")) {
            room.recordStatus = "Paused";
        } else if (action.equals("continue") && room.recordStatus.equals("Paused")) {
            room.recordParts++;
            room.recordStatus = "Recording";
        }
    }

    private static void updateShapes(Room room, String type, JsonObject msg) {
        Map<String, JsonObject> page = room.shapes.computeIfAbsent(msg.get("doc_id").getAsString() + "/" + msg.get("page").getAsInt(),
                k -> new LinkedHashMap<>());
        if (type.equals("shape_del")) {
            String ids = msg.has("shape_id") ? msg.get("shape_id").getAsString() : "";
            if (ids.isEmpty()) page.clear();
            for (String id : ids.split(",")) page.remove(id);
            return;
        }
        JsonArray list = type.equals("shape_update") ? msg.getAsJsonArray("shape_list") : new JsonArray();
        if (!type.equals("shape_update")) list.add(msg.getAsJsonObject("shape"));
        for (JsonElement element : list) {
            JsonObject shape = element.getAsJsonObject();
            JsonObject old = page.get(shape.get("id").getAsString());
            if (type.equals("shape_append") && old != null && old.has("points") && shape.has("points")) {
                // an appended stroke segment continues the stored stroke
                old.getAsJsonArray("points").addAll(shape.getAsJsonArray("points"));
            } else {
                page.put(shape.get("id").getAsString(), shape.deepCopy());
            }
        }
    }

    private void endAttention(Room room) {
        synchronized (room) {
            JsonArray users = new JsonArray();
            room.attentionReports.values().forEach(users::add);
            JsonObject out = new JsonObject();
            out.add("users", users);
            broadcast(room, "attention_end", out, null);
        }
    }

    /** A message naming a user by user_id also carries that user's model. */
    private static void withUser(Room room, JsonObject msg) {
        if (msg.has("user_id") && !msg.has("user")) {
            JsonObject user = room.users.get(msg.get("user_id").getAsString());
            if (user != null) msg.add("user", user);
        }
    }

    private static Conn memberById(Room room, String userId) {
        for (Conn member : room.members) {
            if (member.user.get("id").getAsString().equals(userId)) return member;
        }
        return null;
    }

    private static void broadcast(Room room, String type, JsonObject msg, Conn except) {
        // a failed send closes and removes that member, so the loop runs over a copy
        for (Conn member : new ArrayList<>(room.members)) {
            if (member != except) member.send(type, msg);
        }
    }

    private static String typeOf(JsonObject user) {
        return user.has("type") ? user.get("type").getAsString() : "Student";
    }

    private static boolean isTeacherOrAssistant(JsonObject user) {
        return "Teacher".equals(typeOf(user)) || "Assistant".equals(typeOf(user));
    }

    // ============ websocket ============

    private class Conn extends WebSocketConnection {
        Room room;
        JsonObject user;

        Conn(Socket socket) throws IOException {
            super(socket);
        }

        void run() {
            conns.add(this);
            try {
                if (!handshake()) return;
                for (String text = readText(); text != null; text = readText()) {
                    JsonElement json = JsonParser.parseString(text);
                    try {
                        if (json.isJsonObject() && json.getAsJsonObject().has("message_type")) onMessage(this, json.getAsJsonObject());
                    } catch (RuntimeException e) {
                        // a malformed message is dropped, the connection stays
                    }
                }
            } catch (IOException | RuntimeException e) {
                // connection gone
            } finally {
                close();
            }
        }

        void send(String type, JsonObject msg) {
            JsonObject copy = msg.deepCopy();
            copy.addProperty("message_type", type);
            try {
                sendText(copy.toString());
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            Room r = room;
            if (r != null) {
                synchronized (r) {
                    if (r.members.remove(this)) {
                        r.media.remove(user.get("id").getAsString());
                        // the others see the user's media go off
                        JsonObject off = new JsonObject();
                        off.add("user", user);
                        off.addProperty("audio_on", false);
                        off.addProperty("video_on", false);
                        broadcast(r, "media_publish", off, null);
                    }
                }
            }
            closeSocket();
        }
    }
}
