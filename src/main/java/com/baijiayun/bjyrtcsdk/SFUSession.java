/*
 * Keeps one websocket to the signalling router for one session type and turns its JSON messages
 * into publisher, subscriber and observer calls. connect opens the socket and sends join once it
 * opens; every incoming text is queued on the LivePlayer's single-thread executor and parsed in
 * onRouterMessage, so handling is serialized. publish builds a Publisher reporting to a
 * PublisherEventHandler, and the answer in publish_res is fed back to it; subscribe_res builds one
 * Subscriber per remote uuid in mSubscribers. Session state gates the flow: DISPOSED drops
 * outgoing and incoming messages, and an unexpected socket loss resets the state to NEW.
 */
package com.baijiayun.bjyrtcsdk;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Peer.Publisher;
import com.baijiayun.bjyrtcsdk.Peer.Subscriber;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 一个会话类型到 SFU 的信令会话：websocket 上的 JSON 消息 {"method":..., "params":{...}}。
 * 发送 join/publish/unpublish/subscribe/unsubscribe/leave，收到对应的 *_res 以及 stream_added、
 * stream_removed、kickout。
 */
public class SFUSession {
    private static final String TAG = "bjyrtc-SFUSession";
    /** 两次统计之间丢包数超过此值视为卡顿 */
    private static final long FREEZE_LOST_PACKETS = 100;
    /**
     * Per-level values indexed like the video level; getBandwidth clamps the index.
     */
    private static final int[] BANDWIDTHS = {300, 600, 1000, 1500};

    final LivePlayer mLivePlayer;
    /**
     * Volatile because it is written from OkHttp callback threads and by dispose, and read on the
     * executor thread.
     */
    volatile Configs.SFUSessionState mSessionState = Configs.SFUSessionState.NEW;
    final SFUSessionOptions mOptions;
    Publisher mPublisher;
    final String mLocalUserId;
    String mPubServer;
    /**
     * Set to null by dispose, after which onRouterMessage ignores every message.
     */
    volatile SFUSessionObserver sessionObserver;
    final Enums.BJYSessionType sessionType;
    /**
     * Cleared when a successful publish_res arrives.
     */
    boolean isInRepublishing;

    private final String mRoomId;
    private final String mToken;
    private WebSocket mSocket;
    /**
     * Kept alongside mPublisher so that lostRouter and failed publish_res replies can be routed
     * through publish error handling.
     */
    private PublisherEventHandler mPublisherHandler;
    /**
     * A concurrent map because it is filled on the executor thread but read by getRemoteStream and
     * emptied by dispose from callers' threads.
     */
    private final Map<String, Subscriber> mSubscribers = new ConcurrentHashMap<>();
    /**
     * Holds one key, "servers", which is replaced on each successful join_res; the observer and
     * getServerLists get the map itself.
     */
    private final Map<String, JSONArray> mServerLists = new HashMap<>();

    SFUSession(LivePlayer player, SFUSessionOptions options, String roomId, String userId, String token,
               Enums.BJYSessionType type, SFUSessionObserver observer) {
        mLivePlayer = player;
        mOptions = options;
        mRoomId = roomId;
        mLocalUserId = userId;
        mToken = token;
        sessionType = type;
        sessionObserver = observer;
    }

    void connect() {
        mSessionState = Configs.SFUSessionState.CONNECTING;
        Request request = new Request.Builder().url(mOptions.getSignalServerUrl()).build();
        // Each connect creates a new OkHttpClient; the listener callbacks below run on OkHttp's
        // threads.
        mSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mSessionState = Configs.SFUSessionState.CONNECTED;
                // The observer hears connected before join is sent; authenticated follows only
                // after a successful join_res.
                sessionObserver.connected();
                JSONObject join = new JSONObject();
                try {
                    join.put("room", mRoomId);
                    join.put("uuid", mLocalUserId);
                    join.put("token", mToken);
                    join.put("user_number", mOptions.getUserNumber());
                    // Camera types send "token", screen types "screen_token" and file streams
                    // "media_token".
                    join.put("session_type", Enums.SessionTypeToString(sessionType));
                } catch (JSONException e) {
                    return;
                }
                sendMsg2Router("join", join);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Handing off to the executor keeps parsing and peer work off the socket thread
                // and processes messages in arrival order.
                mLivePlayer.getExecutor().execute(() -> onRouterMessage(text));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.e(TAG, "router failure: " + t);
                // Both a failure and a remote close go through lostRouter, which does nothing once
                // the session is disposed.
                lostRouter();
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                lostRouter();
            }
        });
    }

    /**
     * 信令断开（不是自己关闭的）：有推流时经由推流的错误处理，否则同样通知断开和错误
     */
    private void lostRouter() {
        if (mSessionState == Configs.SFUSessionState.DISPOSED) {
            return;
        }
        // Back to NEW so the state no longer claims CONNECTED.
        mSessionState = Configs.SFUSessionState.NEW;
        // While publishing, the publisher handler decides what to report; without one, the
        // observer gets disconnected and then error 11003.
        if (mPublisherHandler != null) {
            mPublisherHandler.errors(Errors.E11003, "router");
        } else if (sessionObserver != null) {
            sessionObserver.disconnected();
            observerError(Errors.E11003);
        }
    }

    int getBandwidth(int videoLevel) {
        // For example, level 2 gives 1000, level 9 clamps to 1500 and -1 clamps to 300.
        return BANDWIDTHS[Math.max(0, Math.min(videoLevel, BANDWIDTHS.length - 1))];
    }

    /**
     * For a camera master with audio only, this builds
     * {"audio":true,"video":false,"session_type":"token"}.
     */
    JSONObject buildStreamProps(boolean hasAudio, boolean hasVideo) throws JSONException {
        JSONObject props = new JSONObject();
        props.put("audio", hasAudio);
        props.put("video", hasVideo);
        props.put("session_type", Enums.SessionTypeToString(sessionType));
        return props;
    }

    void sendMsg2Router(String method, JSONObject params) {
        // Sends nothing before connect or after dispose; otherwise wraps the params as
        // {"method":...,"params":...}.
        if (mSocket == null || mSessionState == Configs.SFUSessionState.DISPOSED) {
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("method", method);
            msg.put("params", params);
        } catch (JSONException e) {
            return;
        }
        mSocket.send(msg.toString());
    }

    boolean judgeIsFreezeOrNot(long lost) {
        // The comparison is strict: 100 lost packets is not a freeze, 101 is.
        return lost > FREEZE_LOST_PACKETS;
    }

    void observerError(Errors err) {
        if (sessionObserver != null) {
            sessionObserver.error(err);
        }
    }

    /**
     * Reverse lookup by token name, defaulting to "token" when the field is absent. Since both
     * camera types share "token", the loop returns CAMERA_MASTER first; likewise "screen_token"
     * gives SCREEN_MASTER. "unknown" gives UNKNOWN, and any other name gives CAMERA_MASTER.
     */
    private static Enums.BJYSessionType typeOf(JSONObject params) {
        String s = params.optString("session_type", "token");
        for (Enums.BJYSessionType t : Enums.BJYSessionType.values()) {
            if (Enums.SessionTypeToString(t).equals(s)) {
                return t;
            }
        }
        return Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
    }

    private void onRouterMessage(String text) {
        // Messages queued before dispose can still run on the executor; they are dropped here.
        if (mSessionState == Configs.SFUSessionState.DISPOSED || sessionObserver == null) {
            return;
        }
        try {
            JSONObject msg = new JSONObject(text);
            // A message without a method throws here and is only logged by the catch below.
            String method = msg.getString("method");
            // Missing params are treated as empty, so code reads as 0 and uuid as an empty string.
            JSONObject params = msg.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            int code = params.optInt("code", 0);
            String uuid = params.optString("uuid");
            Log.v(TAG, "router message: " + method);
            switch (method) {
                case "join_res":
                    // A non-zero code is passed to the observer as an Errors carrying the server's
                    // message, and the rest of the reply is ignored.
                    if (code != 0) {
                        observerError(new Errors(code, params.optString("message")));
                        return;
                    }
                    mServerLists.put("servers", params.optJSONArray("servers"));
                    sessionObserver.authenticated();
                    sessionObserver.onGetServersResult(mServerLists);
                    JSONArray streams = params.optJSONArray("streams");
                    // Streams already in the room are reported as published, one call per entry; a
                    // missing array reports none, and an entry without uuid throws and ends
                    // handling of the message.
                    for (int i = 0; streams != null && i < streams.length(); i++) {
                        JSONObject s = streams.getJSONObject(i);
                        sessionObserver.published(typeOf(s), s.getString("uuid"));
                    }
                    break;
                case "publish_res":
                    if (code != 0) {
                        // A failed publish is reported only through the publisher handler; without
                        // one, it is dropped.
                        if (mPublisherHandler != null) {
                            mPublisherHandler.errors(new Errors(code, params.optString("message")), "publish");
                        }
                        return;
                    }
                    isInRepublishing = false;
                    // The publish server defaults to the signal server URL when the reply omits
                    // it.
                    mPubServer = params.optString("server", mOptions.getSignalServerUrl());
                    sessionObserver.pubServerReceived(mPubServer);
                    // The answer is applied before published is reported; a missing sdp throws, so
                    // neither published nor the stream info is sent.
                    mPublisher.setAnswer(params.getString("sdp"));
                    sessionObserver.published(sessionType, mLocalUserId);
                    // 推上去的流的信息
                    HashMap<String, String> info = new HashMap<>();
                    info.put("uuid", mLocalUserId);
                    info.put("session_type", Enums.SessionTypeToString(sessionType));
                    info.put("server", mPubServer);
                    sessionObserver.onStreamInfo(info);
                    break;
                case "unpublish_res":
                    sessionObserver.unpublished(sessionType, mLocalUserId);
                    break;
                case "stream_added":
                    sessionObserver.published(typeOf(params), uuid);
                    break;
                case "stream_removed":
                    // Any subscriber for that uuid is closed before the observer hears of the
                    // removal.
                    closeSubscriber(uuid);
                    sessionObserver.unpublished(typeOf(params), uuid);
                    break;
                case "subscribe_res":
                    onSubscribeRes(uuid, code, params);
                    break;
                case "kickout":
                    // Only notifies the observer; the socket and session stay as they are.
                    sessionObserver.onKickout(params.optString("reason"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "bad router message: " + text);
        }
    }

    /**
     * On code 0, replaces any earlier subscriber for the uuid, registers the new one and applies
     * the server's offer; the callbacks capture this uuid and type.
     */
    private void onSubscribeRes(final String uuid, int code, JSONObject params) throws JSONException {
        final Enums.BJYSessionType type = typeOf(params);
        if (code != 0) {
            sessionObserver.subscribeFailed(uuid, code, params.optString("message"), Enums.SessionTypeToString(type));
            return;
        }
        // Subscribers are keyed by uuid alone, so a second subscription for the same user, even of
        // another session type, closes the first.
        closeSubscriber(uuid);
        Subscriber subscriber = new Subscriber(mLivePlayer.getFactory(), new Subscriber.Observer() {
            @Override
            public void onStream(RemoteStream stream) {
                sessionObserver.subscribed(type, uuid, "ok");
                sessionObserver.subscriberStream(uuid, stream, type);
            }

            @Override
            public void onFailed(String error) {
                // Peer-level failures are reported with code 20005.
                sessionObserver.subscribeFailed(uuid, 20005, error, Enums.SessionTypeToString(type));
            }

            @Override
            public void onStats(BJYRtcStats.SubscriberStats stats) {
                HashMap<String, String> volumes = new HashMap<>();
                // Clamps the level into 0..255 before turning it into a string; for example, 300
                // gives "255".
                volumes.put(uuid, String.valueOf(Math.max(0, Math.min(255, stats.audioOutputLevel))));
                sessionObserver.onAudioVolumeIndication(volumes);
                sessionObserver.onRemoteStreamStats(uuid, type, stats);
            }
        });
        // The subscriber is registered before the offer is applied, so it can be found by
        // getRemoteStream and closeSubscriber from then on.
        mSubscribers.put(uuid, subscriber);
        subscriber.setOffer(params.getString("sdp"));
    }

    private void closeSubscriber(String uuid) {
        Subscriber old = mSubscribers.remove(uuid);
        if (old != null) {
            old.close();
        }
    }

    void publish(LocalStream stream, boolean audio, boolean video) {
        // Closing the old publisher also notifies its handler; a fresh handler follows, so later
        // errors reach the current one.
        if (mPublisher != null) {
            mPublisher.close();
        }
        mPublisherHandler = new PublisherEventHandler(this, audio, video);
        mPublisher = new Publisher(mLivePlayer.getFactory(), stream, mPublisherHandler);
        // Offer creation is asynchronous, so nothing goes to the router until
        // Publisher.onCreateSuccess reaches the handler.
        mPublisher.createOffer();
    }

    void unpublish() {
        if (mPublisher == null) {
            return;
        }
        // The local peer is closed before the router is told; the observer hears unpublished only
        // when unpublish_res arrives.
        mPublisher.close();
        mPublisher = null;
        mPublisherHandler = null;
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", mLocalUserId);
        } catch (JSONException e) {
            return;
        }
        sendMsg2Router("unpublish", params);
    }

    /**
     * Only sends the request; the Subscriber is built when subscribe_res arrives.
     */
    void subscribe(String userId, Enums.BJYSessionType type) {
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", userId);
            params.put("session_type", Enums.SessionTypeToString(type));
        } catch (JSONException e) {
            return;
        }
        sendMsg2Router("subscribe", params);
    }

    void unsubscribe(String userId, Enums.BJYSessionType type) {
        // The local subscriber is closed first, and the observer is told straight away without
        // waiting for any reply.
        closeSubscriber(userId);
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", userId);
        } catch (JSONException e) {
            return;
        }
        sendMsg2Router("unsubscribe", params);
        if (sessionObserver != null) {
            sessionObserver.unsubscribed(type, userId);
        }
    }

    RemoteStream getRemoteStream(String userId) {
        Subscriber s = mSubscribers.get(userId);
        return s == null ? null : s.getStream();
    }

    public Map<String, JSONArray> getServerLists() {
        return mServerLists;
    }

    void dispose() {
        // leave is sent while the state still allows sending; setting DISPOSED next blocks all
        // later sends and turns lostRouter and queued messages into no-ops.
        sendMsg2Router("leave", new JSONObject());
        mSessionState = Configs.SFUSessionState.DISPOSED;
        if (mPublisher != null) {
            mPublisher.close();
            mPublisher = null;
        }
        // Removing entries while iterating the concurrent map's key set does not throw.
        for (String uuid : mSubscribers.keySet()) {
            closeSubscriber(uuid);
        }
        if (mSocket != null) {
            // Closes with normal closure code 1000; the resulting onClosed finds DISPOSED and
            // returns.
            mSocket.close(1000, "dispose");
        }
        // The observer is cleared last, after every peer has been closed.
        sessionObserver = null;
    }
}
