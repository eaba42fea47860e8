/*
 * Implements the adapter on TcEngine, turning each call into engine calls on uids that
 * Enums.convertToTencentUid builds from the user id and session type. The expected sequence is
 * construction, which sets up the listener and three default video levels, then initEngine, which
 * sets the log directory, engine, live player, app id and signature. After that come joinRoom,
 * which builds the room JSON, appends levels from webrtc_ext and enters, then publish, subscribe
 * and play, and finally dispose. Local mute state is mirrored in isAudioAttached and
 * isPublishingVideo. Publish, unpublish, subscribe and unsubscribe report through the listener as
 * soon as their engine calls are made.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.TcVideoLevelInfo;
import com.baijiayun.bjyrtcengine.EventHandler.TcEngineEventListenerImpl;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import rtc.tencent.engine.TcEngine;
import rtc.tencent.engine.EnterRoomParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TcAdapter extends BaseAdapter {
    private static final String TAG = "TcAdapter";
    private static final String mScreenShotPath = "/TXSnapshot";

    private TcEngine mTcEngine = null;
    private TcEngineEventListenerImpl mTCCloudListener = null;
    /**
     * Stays -1 until initEngine reads appId.
     */
    private int mAppID = -1;
    private boolean isFrontCamera = true;
    private boolean isPublishingVideo = false;
    private boolean isPublishingAudio = false;
    private String mUserSig;

    private boolean isPhoneCallIn = false;
    private TXLivePlayer mTXLivePlayer;

    /**
     * Levels indexed by changeVideoResolutionByLevel. Each entry holds width, height, minimum
     * bitrate and maximum frame rate in the order parseWebrtcExt reads them, e.g. level 1 is
     * 640x480, 200, 15. The constructor fills indices 0 to 2, and each joinRoom carrying
     * webrtc_ext appends more from index 3 on.
     */
    private List<TcVideoLevelInfo> mVideoLevelInfoList = new ArrayList<>();
    BJYRtcEventObserver mObserver;
    private Map<BJYRtcEngine.BJYVideoCanvas, String> mCanvasMap = new HashMap<>(); // <canvas, uid>

    TcAdapter(Context context) {
        super(context);
        mTCCloudListener = new TcEngineEventListenerImpl(TcAdapter.this);

        mVideoLevelInfoList.add(new TcVideoLevelInfo(320, 240, 100, 15));
        mVideoLevelInfoList.add(new TcVideoLevelInfo(640, 480, 200, 15));
        mVideoLevelInfoList.add(new TcVideoLevelInfo(1280, 720, 1000, 25));
    }

    /**
     * Maps a session type through its string name: "screen_token" gives 2, while "token" and
     * anything else give 0. play logs whether the result is 0.
     */
    private int getVideoType(int sessionType) {
        if (Enums.SessionIntegerTypeToString(sessionType).equals("token")) {
            return 0;
        }
        if (Enums.SessionIntegerTypeToString(sessionType).equals("screen_token")) {
            return 2;
        }
        return 0;
    }

    /**
     * Appends one level per entry of the "resolution" object, in its key iteration order. Each
     * entry needs integer width, height, min_bitrate and max_framerate; a missing key throws
     * JSONException after earlier entries were already appended. Without "resolution", a single
     * 320x240, 100, 15 level is appended, e.g. at index 3 after the defaults.
     */
    private void parseWebrtcExt(Map<String, Object> webrtc_ext) throws JSONException {
        JSONObject webrtcExtJobj = new JSONObject(webrtc_ext);
        if (webrtcExtJobj.has("resolution")) {
            JSONObject resolutionJobj;
            JSONObject res = webrtcExtJobj.getJSONObject("resolution");
            Iterator<String> resolutionJkeys = res.keys();
            while (resolutionJkeys.hasNext()) {
                String resolutionJkey = resolutionJkeys.next();
                resolutionJobj = res.getJSONObject(resolutionJkey);
                mVideoLevelInfoList.add(new TcVideoLevelInfo(resolutionJobj.getInt("width"), resolutionJobj.getInt("height"),
                        resolutionJobj.getInt("min_bitrate"), resolutionJobj.getInt("max_framerate")));
            }
        } else {
            mVideoLevelInfoList.add(new TcVideoLevelInfo(320, 240, 100, 15));
        }
    }

    private void setLogPath() {
        String strLogFolder;
        // Prefers the app-specific external files directory and falls back to the shared external
        // storage root. bjyLogFile is created one level deep with mkdir, and if that fails this
        // method never sets the engine's log directory.
        File external_dir = mContext.getExternalFilesDir(null);
        if (external_dir != null && external_dir.exists()) {
            strLogFolder = external_dir.getPath();
        } else {
            external_dir = Environment.getExternalStorageDirectory();
            strLogFolder = external_dir.getPath();
        }
        strLogFolder = strLogFolder + "/bjyLogFile";
        File logFile = new File(strLogFolder);
        if (!logFile.exists()) {
            if (!logFile.mkdir()) {
                Log.d(TAG, "Log File can not create, save local log in  /app私有目录/files/log/tencent/liteav/");
                return;
            }
        }
        TcEngine.setLogDir(strLogFolder);
    }

    @Override
    public void changeVideoResolutionByLevel(int level) {
        Log.d(TAG, "changeVideoResolutionByLevel");
        // Levels at or beyond the list size are ignored, as is any call before initEngine; level
        // must not be negative. E.g. with only the defaults, level 2 applies 1280x720 and level 3
        // does nothing.
        if (mTcEngine != null && mVideoLevelInfoList.size() > level) {
            mTcEngine.setVideoEncParam(mVideoLevelInfoList.get(level).getVidenEncParam());
        }
    }

    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isLocal) {
        Log.d(TAG, "create Video canvas.");

        return new BJYRtcEngine.BJYVideoCanvas(mContext, isLocal, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_TENCENT);
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose TcAdapter");
        // Base players are released before the engine is destroyed. Afterwards mTCCloudListener is
        // null, so methods that use it without a check, such as setRtcEngineObserver, must not be
        // called.
        super.release();
        if (mTcEngine != null) {
            mTcEngine.destroy();
            TcEngine.uninit();
        }
        mTCCloudListener = null;
    }

    @Override
    public String getSdkVersion() {
        return TcEngine.getVersion();
    }

    @Override
    public boolean initEngine(Map<String, Object> params) {
        Log.d(TAG, "init TcAdapter.");

        setLogPath();

        mTcEngine = TcEngine.create(mContext);
        mTcEngine.setListener(mTCCloudListener);

        mTXLivePlayer = new TXLivePlayer(mContext);
        com.tencent.rtmp.c_2 config = new com.tencent.rtmp.c_2();
        config.a(true);
        mTXLivePlayer.a(config);
        mTCCloudListener.setTcAdapter(TcAdapter.this);

        // appId must be stored as a Double, e.g. 1400.0 becomes 1400, because any other number
        // type fails this cast. token is kept as the signature later passed to enterRoom.
        mAppID = ((Double)params.get("appId")).intValue();
        mUserSig = (String) params.get("token");

        Log.d(TAG, "AppID id [" + mAppID + "].initEngine done.");

        // Returns true whenever the casts above succeed; failures surface as exceptions, not as
        // false.
        return true;
    }

    @Override
    public boolean isVideoAttached() {
        return isPublishingVideo;
    }

    @Override
    public int joinRoom(Map<String, Object> params) {
        Log.d(TAG, "Begine to join room");
        // uid must be a String and roomid a Long; the room id goes into the JSON as a decimal
        // string under strGroupId, e.g. 12345 becomes "12345".
        mLocalUserId = (String) params.get("uid");
        String roomId;
        roomId = String.valueOf(((Long) params.get("roomid")).longValue());
        final JSONObject json = new JSONObject();
        try {
            json.put("strGroupId", roomId);

            Map<String, Object> webrtcInfoMap = (Map<String, Object>) params.get("webrtc_info");
            if (webrtcInfoMap != null) {
                Map<String, Object> webrtcExt = (Map<String, Object>) webrtcInfoMap.get("webrtc_ext");
                if (webrtcExt != null) {
                    parseWebrtcExt(webrtcExt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EnterRoomParams bparams = new EnterRoomParams(mAppID, mLocalUserId,
                mUserSig, -1, "",
                json.toString());
        bparams.mode = 20;
        mTCCloudListener.setLocalUserId(mLocalUserId);
        // Needs initEngine first, since mTcEngine is used without a null check; joinRoom returns 0
        // regardless of how entry turns out.
        mTcEngine.enterRoom(bparams, 1);

        Log.d(TAG, "Enter room done, mLocalUser id is " + mLocalUserId + "mRoomId is " + roomId);

        return 0;
    }

    @Override
    public int enableSpeakerphone(boolean enabled) {

        return 0;
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        Log.d(TAG, "muteAllRemoteAudio :" + mute);
        if (mTcEngine != null) {
            mTcEngine.muteAllRemoteAudio(mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        Log.d(TAG, "muteAllRemoteVideo :" + mute);
        if (mTcEngine != null) {
            mTcEngine.muteAllRemoteVideo(mute);
        }
    }

    @Override
    public int muteLocalCamera(boolean mute) {

        Log.d(TAG, "muteLocalCamera: " + (mute ? "true" : "false"));
        // Without an engine the call returns -1 and the flag keeps its value; otherwise the flag
        // read by isVideoAttached becomes the opposite of mute.
        if (null == mTcEngine) {
            return -1;
        }
        isPublishingVideo = !mute;
        mTcEngine.muteLocalVideo(mute);
        return 0;
    }

    @Override
    public int muteLocalMic(boolean mute) {

        Log.d(TAG, "muteLocalMic: " + (mute ? "true" : "false"));
        // Same contract as muteLocalCamera, mirrored into the base isAudioAttached flag.
        if (null == mTcEngine) {
            return -1;
        }
        isAudioAttached = !mute;
        mTcEngine.muteLocalAudio(mute);
        return 0;
    }

    @Override
    public void muteRemoteAudio(String muid, boolean mute, int sessionType) {
        Log.d(TAG, "muteRemoteAudio :" + mute);
        String tencentUid = Enums.convertToTencentUid(muid, sessionType);
        if (mTcEngine != null) {
            mTcEngine.muteRemoteAudio(tencentUid, mute);
        }
    }

    @Override
    public void muteRemoteVideo(String muid, boolean mute, int sessionType) {
        Log.d(TAG, "muteRemoteVideo :" + mute);
        String tencentUid = Enums.convertToTencentUid(muid, sessionType);
        if (mTcEngine != null) {
            mTcEngine.muteRemoteVideo(tencentUid, mute);
        }
    }

    @Override
    public void phoneStateChanged(boolean incall) {
        isPhoneCallIn = incall;
    }

    @Override
    public void play(String userid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        Log.d(TAG, "playRemoteVideo, uid is [" + userid + "] and the sType is " + (getVideoType(sessionType) == 0));

        String tencentUid = Enums.convertToTencentUid(userid, sessionType);
        // The canvas is tagged and recorded against the caller's user id, not the converted one,
        // even when no engine exists yet.
        canvas.setSessionType(sessionType);
        mCanvasMap.put(canvas, userid);

        if (null != mTcEngine) {
            Log.d(TAG, "startRemoteView");
            // The second argument is 0 for session type 0 or any user id not ending in "0", else
            // 1; e.g. "1230" with session type 1 gets 1, while "1231" gets 0.
            if (sessionType == 0 || !userid.endsWith("0")) {
                mTcEngine.startRemoteView(tencentUid, 0);
            } else {
                mTcEngine.startRemoteView(tencentUid, 1);
            }
            // canvas.getCanvas() must be a TXCloudVideoView because of the cast; startPreview and
            // unmuteRemoteVideo require the same.
            mTcEngine.setRemoteView(tencentUid, (TXCloudVideoView) canvas.getCanvas());
        }
    }

    @Override
    public void publish(boolean enableAudio, boolean enableVideo) {
        Log.d(TAG, "Begine to publish");

        // The published and attach flags are set even without an engine, and the listener gets a
        // camera-master publish result for the local user straight away.
        mSelfPublished = true;
        if (mTcEngine != null) {
            mTcEngine.setTaskType(20);
            mTcEngine.startPublishing();
            mTcEngine.muteLocalVideo(!enableVideo);
            mTcEngine.muteLocalAudio(!enableAudio);
        }
        isAudioAttached = enableAudio;
        isPublishingVideo = enableVideo;
        if (mTCCloudListener != null) {
            mTCCloudListener.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
        }
    }

    @Override
    public void saveScreenshot(final String userId, int sessionType) throws IOException {
        String tencentUid = Enums.convertToTencentUid(userId, sessionType);
        // Has no null check, so it needs initEngine first; the engine gets the converted uid while
        // SnapshotSaver gets the caller's original one.
        mTcEngine.saveSnapshot(tencentUid, sessionType, new SnapshotSaver(this, userId));
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        // Stored in both mObserver and the base mRtcEventObserver, which playAV uses to report
        // INVALID_PARAMS, and also forwarded to the listener.
        mObserver = observer;
        mRtcEventObserver = observer;
        mTCCloudListener.setEngineObserver(observer);
    }

    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas canvas) {
        Log.d(TAG, "startPreview : canvas is " + canvas);
        if (mTcEngine != null) {
            mTcEngine.startPreview(true, (TXCloudVideoView) canvas.getCanvas());
        }
    }

    @Override
    public void stopPreview() {
        Log.d(TAG, "stopPreview");
        if (mTcEngine != null) {
            mTcEngine.stopLocalPreview();
        }
    }

    @Override
    public void subscribe(String userid, boolean enableAudio, boolean enableVideo, int sType) {
        Log.d(TAG, "Begine to subscribe, call remote VideoAvailable.The Uid :[" + userid + "]");

        String tencentUid = Enums.convertToTencentUid(userid, sType);
        if (null != mTcEngine) {
            // The mute flags are the negation of enableAudio and enableVideo, so passing true unmutes.
            mTcEngine.muteRemoteAudio(tencentUid, !enableAudio);
            mTcEngine.muteRemoteVideo(tencentUid, !enableVideo);
        }
        // The subscribed and video-available notifications fire with the caller's user id and
        // sType even before initEngine.
        if (mTCCloudListener != null) {
            mTCCloudListener.onSubscribedResult(sType, userid);
            mTCCloudListener.onRemoteVideoAvailable(userid, sType);
        }
    }

    @Override
    public int switchCamera() {
        Log.d(TAG, "switchCamera");
        if (null != mTcEngine) {
            // The private camera flag flips only when an engine exists, so it changes only when
            // the engine actually switches.
            isFrontCamera = !isFrontCamera;
            mTcEngine.switchCamera();
        }
        return 0;
    }

    @Override
    public void unmuteRemoteVideo(String userId, BJYRtcEngine.BJYVideoCanvas canvas, int sType) {
        Log.d(TAG, "unMuteRemoteVideo, uid is [" + userId + "] type is [" + sType + "]");

        String tencentUid = Enums.convertToTencentUid(userId, sType);
        if (null != mTcEngine) {
            // Only rebinds the remote view for the converted uid; no mute state changes here.
            mTcEngine.setRemoteView(tencentUid, (TXCloudVideoView) canvas.getCanvas());
        }
    }

    @Override
    public void unpublish() {
        Log.d(TAG, "unpublish called !");
        if (mTcEngine != null) {
            // Both local tracks are muted before publishing stops; the flags are cleared and the
            // listener notified even without an engine.
            mTcEngine.setTaskType(21);
            mTcEngine.muteLocalAudio(true);
            mTcEngine.muteLocalVideo(true);
            mTcEngine.stopPublishing();
        }
        mSelfPublished = false;
        isPublishingVideo = false;
        isAudioAttached = false;

        if (mTCCloudListener != null) {
            mTCCloudListener.onUnpublishReslut(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
        }

    }

    @Override
    public void unsubscribe(String userid, int sType) {
        Log.d(TAG, "Unsubscribe remote stream : uid is [" + userid + "] sessionType is [" + sType + "]");

        String tencentUid = Enums.convertToTencentUid(userid, sType);
        if (null != mTcEngine) {
            mTcEngine.muteRemoteVideo(tencentUid, true);
            mTcEngine.muteRemoteAudio(tencentUid, true);
            // Unlike subscribe, the listener hears of the unsubscribe only when an engine exists.
            mTCCloudListener.unsubscribed(sType, userid);
        }
    }

    /**
     * Like the overrides below it, this does nothing on this engine and returns a fixed value.
     */
    @Override
    public int enableMultiStreamMode(boolean bEnable) {
        return 0;
    }

    @Override
    public boolean getRemoteStreamStatus(String userid, int sType) {
        return false;
    }

    @Override
    public String getMediaServers() {
        return null;
    }

    @Override
    public boolean switchMediaServer(String server_addr) {
        return false;
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        return false;
    }

    @Override
    public boolean doTest() {
        return false;
    }
}
