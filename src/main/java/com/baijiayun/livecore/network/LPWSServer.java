/*
 * Owns one OkHttp websocket at a time and routes each incoming JSON object to the listeners
 * registered for its message_type. connect, disconnect and reconnect replace the socket under the
 * object lock. onMessage, onClosed and onFailure first check that they come from the current
 * socket, so events from a replaced or closed socket are ignored. Connection state goes out
 * through connectSubject: true on open, false on close or failure of the current socket.
 */
package com.baijiayun.livecore.network;

import com.baijiayun.livecore.utils.LPLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 房间服务器的 websocket 连接：消息是 JSON，按 "message_type" 分发给监听者。
 * 连接建立前发出的消息由 OkHttp 排队，连上后依次发送。
 */
public class LPWSServer extends WebSocketListener {
    public static final String KEY_MESSAGE_TYPE = "message_type";
    private static final String TAG = "LPWSServer";

    public interface OnMessageListener {
        void onMessage(JsonObject json);
    }

    /**
     * One client shared by all instances, since an OkHttpClient is meant to be reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Each per-type list is copy-on-write, so listeners can be added or removed while onMessage
     * iterates.
     */
    private final Map<String, List<OnMessageListener>> listeners = new ConcurrentHashMap<>();
    private final PublishSubject<Boolean> connectSubject = PublishSubject.create();
    private WebSocket webSocket;
    private String url;

    // synchronized: a callback may arrive before newWebSocket returns, and must see the new socket
    public synchronized void connect(String url) {
        this.url = url;
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public synchronized void disconnect() {
        // Code 1000 marks a normal closure.
        if (webSocket != null) webSocket.close(1000, null);
        // Cleared under the same lock that isCurrent takes, so onClosed for the closed socket sees
        // it as stale and a deliberate disconnect emits no false.
        webSocket = null;
    }

    /** 断线后以同一地址重连 */
    public synchronized void reconnect() {
        // cancel drops the old socket at once without a close handshake; connect then reuses the
        // stored url.
        if (webSocket != null) webSocket.cancel();
        connect(url);
    }

    public void sendRequest(JsonObject json) {
        // Messages go out as JSON text; while webSocket is null they are dropped.
        if (webSocket != null) webSocket.send(json.toString());
    }

    /** true：已连上；false：连接断开 */
    public PublishSubject<Boolean> getConnectSubject() {
        return connectSubject;
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        // Compares references, so a new socket from reconnect never matches callbacks from the one
        // it replaced.
        return webSocket == this.webSocket;
    }

    public void addListener(String messageType, OnMessageListener listener) {
        // computeIfAbsent creates the list atomically, so two first registrations for one type
        // share a list; the same listener added twice is called twice.
        listeners.computeIfAbsent(messageType, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeListener(String messageType, OnMessageListener listener) {
        List<OnMessageListener> list = listeners.get(messageType);
        // Removes one occurrence, and an empty list stays in the map.
        if (list != null) list.remove(listener);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        connectSubject.onNext(true);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // 已断开或已换成新连接的旧连接上的消息不再分发
        if (!isCurrent(webSocket)) return;
        JsonElement element = JsonParser.parseString(text);
        // For example, a JSON array or an object like {"a":1} is skipped.
        if (!element.isJsonObject() || !element.getAsJsonObject().has(KEY_MESSAGE_TYPE)) return;
        JsonObject json = element.getAsJsonObject();
        List<OnMessageListener> list = listeners.get(json.get(KEY_MESSAGE_TYPE).getAsString());
        if (list == null) return;
        for (OnMessageListener listener : list) {
            // Listeners run on OkHttp's reader thread in registration order.
            listener.onMessage(json);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with the same code so OkHttp can finish the handshake and
        // call onClosed.
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (isCurrent(webSocket)) connectSubject.onNext(false);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        LPLogger.e(TAG, "websocket failure: " + t);
        // Failures from any socket, stale ones included, are logged, but only the current socket
        // emits false.
        if (isCurrent(webSocket)) connectSubject.onNext(false);
    }
}
