/*
 * Connects the engine's common adapter calls to a LivePlayer, which captures, publishes and
 * subscribes WebRTC streams through an SFU signaling session. initEngine must run first to build
 * the LivePlayer, and joinRoom then starts the session. The player and the session report back
 * through the LivePlayerObserver and SFUSessionObserver methods below. Those methods keep shared
 * state (which remote users publish, whether the local user is published, which view draws each
 * remote user) and forward events to the observer on the main thread through callback. The preview
 * view and the play views are remembered so that screenshot and mute calls can find them later.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.LivePlayerObserver;
import com.baijiayun.bjyrtcsdk.SFUSessionObserver;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import org.json.JSONArray;
import org.webrtc.RendererCommon;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认引擎：org.webrtc 推拉流，经 SFU 信令服务器
 */
public class BJYAdapter extends BaseAdapter implements LivePlayerObserver, SFUSessionObserver {
    private static final String TAG = "bjyrtc-BJYAdapter";

    /**
     * Observer events are posted here so the upper layer receives them on the main thread,
     * whatever thread the player or session used to call back.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One options object is reused for the whole session: initEngine sets the signal server URL,
     * joinRoom sets the user number and switchMediaServer sets the media server used by the next
     * publish.
     */
    private final SFUSessionOptions mOptions = new SFUSessionOptions();
    private LivePlayer mLivePlayer;
    /**
     * Taken from the init params, and also returned by isH264VideoCodecSupported.
     */
    private boolean mHwAcceleration;
    /**
     * Ids of remote publishers, added by published() and removed by unpublished(). It is a
     * concurrent set, so session callbacks can change it while muteAllRemoteAudio or
     * muteAllRemoteVideo iterates over it.
     */
    private final Set<String> mRemotePublished = ConcurrentHashMap.newKeySet();
    /**
     * Maps each remote user id to the view its stream currently feeds. play replaces the entry,
     * unsubscribe and a remote unpublish remove it, and saveScreenshot reads it.
     */
    private final Map<String, VideoPlayer> mPlayViews = new ConcurrentHashMap<>();
    /**
     * Session type last passed to play for each user.
     */
    private final Map<String, Integer> mPlayTypes = new ConcurrentHashMap<>();
    /**
     * Set by startPreview and cleared by stopPreview; saveScreenshot uses it when the local user
     * is asked for.
     */
    private VideoPlayer mPreviewView;

    BJYAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * The observer is checked again when the posted task runs, not when it is queued. Lambdas that
     * call mRtcEventObserver directly therefore don't hit a null if the observer is cleared in
     * between.
     */
    private void callback(Runnable r) {
        mMainHandler.post(() -> {
            if (mRtcEventObserver != null) {
                r.run();
            }
        });
    }

    @Override
    public boolean initEngine(Map<String, Object> params) {
        // The signal server URI is optional; without it the options keep whatever URL they already
        // hold.
        Object uri = params.get(BJYRtcCommon.BJYRTCENGINE_BJY_SIGNAL_SERVER_URI);
        if (uri != null) {
            mOptions.setSignalServerUrl(String.valueOf(uri));
        }
        // Boolean.TRUE.equals treats a missing value or a non-Boolean value as false, so only an
        // actual true turns the flag on.
        mHwAcceleration = Boolean.TRUE.equals(params.get(BJYRtcCommon.BJYRTCENGINE_HWACCELERATION));
        boolean debugLog = Boolean.TRUE.equals(params.get(BJYRtcCommon.BJYRTCENGINE_ENABLE_NATIVE_DEBUG_LOG));
        // The player gets this adapter as its observer. mLivePlayer is set only here and cleared
        // in dispose, which is why most methods test it for null.
        mLivePlayer = new LivePlayer(mContext, mHwAcceleration, debugLog, this);
        return true;
    }

    @Override
    public String getSdkVersion() {
        return "bjyrtc-webrtc";
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mRtcEventObserver = observer;
    }

    @Override
    public int joinRoom(Map<String, Object> params) {
        Object info = params.get(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_WEBRTC_INFO);
        Object uid = params.get(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_UID);
        Object roomId = params.get(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_ROOMID);
        // 与 AgoraAdapter 一样，token 可在 webrtc_info 中，也可在顶层
        Object token = info instanceof Map ? ((Map<?, ?>) info).get("token") : params.get("token");
        // This fails when initEngine has not run or dispose has cleared the player, or when uid,
        // room id or token is missing. The error is posted asynchronously and -1 is returned at
        // once. If webrtc_info is a Map without a token, the top-level token is not consulted.
        if (mLivePlayer == null || uid == null || roomId == null || token == null) {
            callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS));
            return -1;
        }
        mLocalUserId = String.valueOf(uid);
        mToken = String.valueOf(token);
        Object number = params.get(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_USERNUMBER);
        // The user number defaults to the uid; for example uid 123 with no number gives user
        // number "123".
        mUserNumber = number == null ? mLocalUserId : String.valueOf(number);
        mOptions.setUserNumber(mUserNumber);
        // The join result arrives later: authenticated() posts onJoinRoomResult(0), and failures
        // come through error().
        mLivePlayer.joinRoom(mOptions, String.valueOf(roomId), mLocalUserId, mToken, this);
        return 0;
    }

    @Override
    public void publish(boolean audio, boolean video) {
        // The flags are stored even when there is no player, because republish and
        // switchMediaServer publish again with these same values.
        isAudioAttached = audio;
        isVideoAttached = video;
        if (mLivePlayer != null) {
            mLivePlayer.publish(audio, video);
        }
    }

    @Override
    public void unpublish() {
        isAudioAttached = false;
        isVideoAttached = false;
        if (mLivePlayer != null) {
            mLivePlayer.unpublish();
        }
    }

    @Override
    public void subscribe(String userid, boolean audio, boolean video, int sType) {
        if (mLivePlayer != null) {
            mLivePlayer.subscribe(userid, Enums.IntegerToSessionType(sType));
        }
    }

    @Override
    public void unsubscribe(String userid, int sType) {
        // The view mapping is dropped first, so saveScreenshot no longer finds a view for this
        // user.
        mPlayViews.remove(userid);
        if (mLivePlayer != null) {
            mLivePlayer.unsubscribe(userid, Enums.IntegerToSessionType(sType));
        }
    }

    /**
     * Returns -1 when there is no player or no local stream. The attached flag follows the mute,
     * so a later republish sends the same tracks. For example, muteLocalMic(true) sets
     * isAudioAttached to false, and republish then calls publish(false, video).
     */
    private int muteLocal(boolean audio, boolean mute) {
        LocalStream stream = mLivePlayer == null ? null : mLivePlayer.getLocalStream();
        if (stream == null) {
            return -1;
        }
        if (audio) {
            stream.muteAudio(mute);
            isAudioAttached = !mute;
        } else {
            stream.muteVideo(mute);
            isVideoAttached = !mute;
        }
        return 0;
    }

    @Override
    public int muteLocalMic(boolean mute) {
        return muteLocal(true, mute);
    }

    @Override
    public int muteLocalCamera(boolean mute) {
        return muteLocal(false, mute);
    }

    @Override
    public boolean isVideoAttached() {
        return isVideoAttached;
    }

    /**
     * Does nothing when the user has no remote stream in the player.
     */
    private void muteRemote(String uid, boolean audio, boolean mute) {
        AbstractStream stream = mLivePlayer == null ? null : mLivePlayer.getRemoteStream(uid);
        if (stream == null) {
            return;
        }
        if (audio) {
            stream.muteAudio(mute);
        } else {
            stream.muteVideo(mute);
        }
    }

    @Override
    public void muteRemoteAudio(String muid, boolean mute, int sessionType) {
        muteRemote(muid, true, mute);
    }

    @Override
    public void muteRemoteVideo(String muid, boolean mute, int sessionType) {
        muteRemote(muid, false, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        // Only users recorded by published() are reached here.
        for (String uid : mRemotePublished) {
            muteRemote(uid, true, mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        for (String uid : mRemotePublished) {
            muteRemote(uid, false, mute);
        }
    }

    @Override
    public void unmuteRemoteVideo(String userId, BJYRtcEngine.BJYVideoCanvas canvas, int sType) {
        // Remote video is restored by binding the canvas again through play.
        play(userId, canvas, sType);
    }

    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean useSurfaceView) {
        return new BJYRtcEngine.BJYVideoCanvas(mContext, useSurfaceView, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
    }

    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas canvas) {
        // A null canvas or render view reports NULL_OBJECTS asynchronously and starts nothing.
        if (canvas == null || canvas.mRenderView == null) {
            callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS));
            return;
        }
        // The view is stored before preview starts so that a local screenshot can find it.
        mPreviewView = canvas.mRenderView;
        mLivePlayer.startPreview(canvas.mRenderView, null);
    }

    @Override
    public void stopPreview() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPreview();
        }
        mPreviewView = null;
    }

    /**
     * 把已订阅的远端流画到 canvas 上；画出第一帧时回调 onFirstFrameAvailable
     */
    @Override
    public void play(final String userid, BJYRtcEngine.BJYVideoCanvas canvas, final int sessionType) {
        // The user must already have a subscribed stream in the player; otherwise NULL_OBJECTS is
        // reported and nothing is bound.
        RemoteStream stream = mLivePlayer == null ? null : mLivePlayer.getRemoteStream(userid);
        if (stream == null || canvas == null || canvas.mRenderView == null) {
            callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS));
            return;
        }
        canvas.setSessionType(sessionType);
        // When a user is moved to a new canvas, the previous view is detached so frames go to one
        // view only. For example, play("5", A) then play("5", B) stores B, gets A back and removes
        // A as a sink.
        VideoPlayer old = mPlayViews.put(userid, canvas.mRenderView);
        if (old != null) {
            stream.removeSink(old);
        }
        mPlayTypes.put(userid, sessionType);
        // The view is initialised with the player's EGL context before it becomes a sink. Its
        // render events are posted with the userid and sessionType captured by this call.
        canvas.mRenderView.init(mLivePlayer.getEglContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                callback(() -> mRtcEventObserver.onFirstFrameAvailable(userid, sessionType));
            }

            @Override
            public void onFrameResolutionChanged(int w, int h, int rotation) {
                callback(() -> mRtcEventObserver.onFrameResolutionChanged(w, h, rotation, sessionType, userid));
            }
        });
        stream.addSink(canvas.mRenderView);
    }

    @Override
    public int switchCamera() {
        if (mLivePlayer == null) {
            return -1;
        }
        mLivePlayer.switchCamera();
        return 0;
    }

    /**
     * userId 为空、"0" 或本地用户时截本地预览，否则截该用户正在播放的画面；图片写到 files 目录
     */
    @Override
    public void saveScreenshot(final String userId, int sessionType) throws IOException {
        // Null, empty, "0" or the local user id selects the preview view and the file suffix
        // "local". Any other id selects the view bound by play; for example, user 42 is written to
        // bjy_video_screenshot_42.png in the files directory.
        boolean local = userId == null || userId.isEmpty() || "0".equals(userId) || userId.equals(mLocalUserId);
        VideoPlayer view = local ? mPreviewView : mPlayViews.get(userId);
        // Thrown synchronously when nothing is shown for that user;
        // BJYRtcEngineImpl.saveScreenshot catches it and logs it.
        if (view == null) {
            throw new IOException("no video of " + userId + " is shown");
        }
        final String path = mContext.getFilesDir() + "/bjy_video_screenshot_" + (local ? "local" : userId) + ".png";
        // The capture completes asynchronously. Each user has a fixed file name, so a newer
        // screenshot replaces the older file. If writing fails, it is only logged and
        // onScreenshotReady is not sent.
        view.saveScreenshot(bitmap -> {
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "save screenshot failed: " + e);
                return;
            }
            callback(() -> mRtcEventObserver.onScreenshotReady(userId, path));
        });
    }

    @Override
    public void changeVideoResolutionByLevel(int level) {
        if (mLivePlayer == null) {
            return;
        }
        mLivePlayer.setVideoLevel(level);
        // The capture size is read back after the level change so getVideoResolution reports the
        // actual width (size[0]) and height (size[1]).
        int[] size = mLivePlayer.getCaptureSize();
        videoResolution.width = size[0];
        videoResolution.height = size[1];
    }

    @Override
    public String getMediaServers() {
        // Returns the "servers" JSON array from the session's server lists as text, or null when
        // there is no player, no session or no such entry.
        JSONArray servers = mLivePlayer == null || mLivePlayer.getSession() == null ? null
                : mLivePlayer.getSession().getServerLists().get("servers");
        return servers == null ? null : servers.toString();
    }

    /**
     * 换推流服务器；已在推流时按原来的音视频重新推流
     */
    @Override
    public boolean switchMediaServer(String server_addr) {
        // The new server is stored in the options, so the next publish uses it. If the local
        // stream is already published, it is published again right away with the current audio and
        // video flags.
        mOptions.setMediaServer(server_addr);
        if (mSelfPublished) {
            mLivePlayer.publish(isAudioAttached, isVideoAttached);
        }
        return true;
    }

    @Override
    public void phoneStateChanged(boolean incall) {
        LocalStream stream = mLivePlayer == null ? null : mLivePlayer.getLocalStream();
        if (stream != null) {
            // The microphone is muted during a call. After the call it stays muted unless audio
            // was attached; for example, incall false with isAudioAttached false keeps it muted.
            stream.muteAudio(incall || !isAudioAttached);
        }
        // Remote audio of every known publisher is muted for the call and unmuted when the call
        // ends.
        muteAllRemoteAudio(incall);
        stopOrRestartAvStream(incall, null);
    }

    @Override
    public int enableSpeakerphone(boolean enablespeaker) {
        return 0;
    }

    @Override
    public int enableMultiStreamMode(boolean bEnable) {
        return 0;
    }

    @Override
    public boolean getRemoteStreamStatus(String userid, int sType) {
        // True from the time published() reports the user until unpublished() does; the local user
        // is never added to this set.
        return mRemotePublished.contains(userid);
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        // H.264 support is reported as the hardware acceleration flag given at init.
        return mHwAcceleration;
    }

    @Override
    public boolean doTest() {
        // True only when the player exists and reports that it is ready.
        return mLivePlayer != null && mLivePlayer.isReady();
    }

    @Override
    public void dispose() {
        // The base class release runs first. The player is then disposed and nulled, so later
        // calls that test mLivePlayer become no-ops.
        release();
        if (mLivePlayer != null) {
            mLivePlayer.dispose();
            mLivePlayer = null;
        }
        mRemotePublished.clear();
        mPlayViews.clear();
    }

    // LivePlayerObserver

    @Override
    public void ready() {
        Log.i(TAG, "live player ready");
    }

    @Override
    public void error(Errors err) {
        Log.e(TAG, "error: " + err);
        // The SDK error number is mapped through BJYRtcErrors.fromCode, so numbers with no
        // matching constant are reported as UNKNOWN.
        callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.fromCode(err.getNum())));
    }

    @Override
    public void cameraSwitchDone(boolean isFront) {
        // Stored in the base field so isFrontCamera follows the camera actually in use.
        bFrontCamera = isFront;
    }

    @Override
    public void played() {
    }

    @Override
    public void republish(String type) {
        // Posted to the main thread. The player is checked again when the task runs because
        // dispose may have cleared it, and the stored attached flags are published again.
        mMainHandler.post(() -> {
            if (mLivePlayer != null) {
                mLivePlayer.publish(isAudioAttached, isVideoAttached);
            }
        });
    }

    // SFUSessionObserver

    @Override
    public void connected() {
    }

    @Override
    public void disconnected() {
        // the error itself comes through error()
        mSelfPublished = false;
    }

    @Override
    public void authenticated() {
        // The join counts as successful only after authentication, not when the connection is
        // made.
        callback(() -> mRtcEventObserver.onJoinRoomResult(0));
    }

    @Override
    public void pubServerReceived(String url) {
    }

    @Override
    public void subscribed(Enums.BJYSessionType type, String userId, String status) {
        callback(() -> mRtcEventObserver.onSubscribeResult(Enums.SessionTypeToInteger(type), userId, status));
    }

    @Override
    public void published(Enums.BJYSessionType type, String userId) {
        // The local user is told apart from remote users by comparing with mLocalUserId from
        // joinRoom.
        if (userId.equals(mLocalUserId)) {
            mSelfPublished = true;
        } else {
            mRemotePublished.add(userId);
        }
        callback(() -> mRtcEventObserver.onPublishResult(Enums.SessionTypeToInteger(type), userId));
    }

    @Override
    public void unsubscribed(Enums.BJYSessionType type, String userId) {
        callback(() -> mRtcEventObserver.onUnsubscribeResult(Enums.SessionTypeToInteger(type), userId));
    }

    @Override
    public void unpublished(Enums.BJYSessionType type, String userId) {
        // A remote unpublish also drops that user's view mapping, so screenshots of the user fail
        // from then on.
        if (userId.equals(mLocalUserId)) {
            mSelfPublished = false;
        } else {
            mRemotePublished.remove(userId);
            mPlayViews.remove(userId);
        }
        callback(() -> mRtcEventObserver.onUnpublishResult(Enums.SessionTypeToInteger(type), userId));
    }

    @Override
    public void subscribeFailed(String userId, int err, String errReason, String type) {
        // The server's error code and reason are not passed on; only the generic SUBSCRIBE_FAILED
        // reaches the observer.
        callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.SUBSCRIBE_FAILED));
    }

    @Override
    public void publishFailed(int err, String errReason, String type) {
        callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.PUBLISH_FAILED));
    }

    @Override
    public void onStreamInfo(HashMap<String, String> status) {
        callback(() -> mRtcEventObserver.onStreamInfo(status));
    }

    @Override
    public void onStreamLost(double video_lost, double audio_lost) {
    }

    @Override
    public void onNetworkQuality(String streamId, int upLinkQuality, int downLinkQuality) {
        callback(() -> mRtcEventObserver.onNetworkQuality(streamId, upLinkQuality, downLinkQuality));
    }

    @Override
    public void onRemoteStreamLost(String streamId, double videoLost, double audioLost) {
    }

    @Override
    public void onVideoFreeze(String subServer) {
    }

    @Override
    public void onUploadFreeze(String publishServer) {
    }

    @Override
    public void onKickout(String reason) {
        // Reuses disconnected() to clear the self-published flag before reporting
        // SERVER_DISCONNECTED.
        disconnected();
        callback(() -> mRtcEventObserver.onOccurError(BJYRtcErrors.SERVER_DISCONNECTED));
    }

    @Override
    public void onAudioVolumeIndication(HashMap<String, String> volumes) {
        callback(() -> mRtcEventObserver.onAudioVolumeIndication(volumes));
    }

    @Override
    public void warning() {
    }

    @Override
    public void onGetServersResult(Map<String, JSONArray> serverLists) {
    }

    @Override
    public void subscriberStream(String userNumber, RemoteStream stream, Enums.BJYSessionType sessionType) {
        int sType = Enums.SessionTypeToInteger(sessionType);
        // Audio and video availability are posted separately, each only when the stream carries
        // that track, and both are keyed by user number.
        if (stream.hasAudio()) {
            callback(() -> mRtcEventObserver.onRemoteAudioAvailable(userNumber, sType));
        }
        if (stream.hasVideo()) {
            callback(() -> mRtcEventObserver.onRemoteVideoAvailable(userNumber, sType));
        }
    }

    @Override
    public void onSubStreamAvailable(String userNumber, RemoteStream stream, Enums.BJYSessionType sessionType) {
    }

    @Override
    public void firstRemoteVideoDecoded(String streamId, int width, int height, int elapsed) {
    }

    @Override
    public void onLocalStreamStats(Enums.BJYSessionType type, BJYRtcStats.PeerStats peerStats) {
        // The cast expects local stats to be PublisherStats. The frame rate and bitrates are
        // truncated to int, so 29.7 fps becomes 29.
        BJYRtcStats.PublisherStats s = (BJYRtcStats.PublisherStats) peerStats;
        BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
        stats.width = s.width;
        stats.height = s.height;
        stats.fpsSent = (int) s.videoFpsSent;
        stats.videoBitrateSent = (int) s.videoBitrateSent;
        stats.audioBitrateSent = (int) s.audioBitrateSent;
        stats.videoPacketsLostRateSent = s.videoPacketsLostRateSent;
        stats.audioPacketsLostRateSent = s.audioPacketsLostRateSent;
        // Converted by constant name, so both session type enums must share names, or valueOf
        // throws IllegalArgumentException.
        stats.sessionType = BJYRtcCommon.BJYSessionType.valueOf(type.name());
        callback(() -> mRtcEventObserver.onLocalStreamStats(stats));
    }

    @Override
    public void onRemoteStreamStats(String userId, Enums.BJYSessionType type, BJYRtcStats.PeerStats peerStats) {
        // Only uid and session type are filled in; the numeric fields keep their defaults of 0.
        BJYRtcEventObserver.RemoteStreamStats stats = new BJYRtcEventObserver.RemoteStreamStats();
        stats.uid = userId;
        stats.sessType = BJYRtcCommon.BJYSessionType.valueOf(type.name());
        callback(() -> mRtcEventObserver.onRemoteStreamStats(userId, stats));
    }
}
