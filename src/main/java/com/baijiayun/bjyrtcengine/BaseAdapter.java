/*
 * Serves as the common base for RTC engine adapters: engine operations are abstract, while the
 * base keeps shared session state and runs the URL-based media players. playAV creates one
 * bjyMediaPlayer per uid and stores it in mediaPlayerList, with its AVParameters in mAVParams,
 * only after the player's init succeeds. stopOrRestartAvStream with true disposes players but
 * keeps their parameters flagged isAutoClose. A later call with false replays the flagged entries
 * from the saved parameters, and PullStreamRetryTask makes the two calls back to back. playAVClose
 * drops one uid from both maps, and release disposes every player and clears both maps.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.iPlayer.IRenderView;
import com.baijiayun.bjyrtcengine.iPlayer.SurfaceRenderView;
import com.baijiayun.bjyrtcengine.iPlayer.bjyMediaPlayer;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdapter {

    private static final String TAG = "bjyrtc-BaseAdapter";
    protected Context mContext = null;
    protected String mLocalUserId = "";
    protected String mToken = "";
    protected String mUserNumber = "";
    protected boolean bFrontCamera = true;
    protected boolean isAudioAttached = false;
    protected boolean isVideoAttached = false;

    protected boolean mSelfPublished = false;

    /**
     * Handed to each player when playAV creates it, so setDisplayMode affects only players created
     * afterwards.
     */
    protected int mDisplayMode = 0;

    protected BJYRtcEventObserver mRtcEventObserver = null;
    /**
     * Starts at 0x0; getVideoResolution returns this same instance, so every caller shares it.
     */
    protected BJYRtcEngine.BJYVideoResolution videoResolution = new BJYRtcEngine.BJYVideoResolution(0, 0);
    /**
     * Live players keyed by uid; a uid is added only after its player's init succeeded, and is
     * removed whenever the base disposes that player.
     */
    private ConcurrentHashMap<String, bjyMediaPlayer> mediaPlayerList = new ConcurrentHashMap<>();
    /**
     * Saved play parameters keyed by uid; unlike mediaPlayerList, an entry outlives an automatic
     * stop, flagged isAutoClose, so the stream can be replayed. It is dropped only by playAVClose,
     * release or a replacing playAV.
     */
    private HashMap<String, bjyMediaPlayer.AVParameters> mAVParams = new HashMap<>();

    /**
     * Static, so the level written by setVideoLevel is shared by every adapter instance.
     */
    public static int mVideoLevel = 0;

    protected BaseAdapter(Context ctx) {
        mContext = ctx;
    }

    // 让子类实现接口函数
    public abstract boolean initEngine(Map<String, Object> params);

    public abstract String getSdkVersion();

    public abstract int enableSpeakerphone(boolean enablespeaker);

    public abstract void muteRemoteAudio(String muid, boolean mute, int sessionType);

    public abstract void muteRemoteVideo(String muid, boolean mute, int sessionType);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract int joinRoom(Map<String, Object> params);

    public abstract void phoneStateChanged(boolean incall);

    public abstract void publish(boolean isaudioattached, boolean isvideoattached);

    public abstract void unpublish();

    public abstract void subscribe(String userid, boolean audio, boolean video, int sType);

    public abstract void unsubscribe(String userid, int sType);

    public abstract void setRtcEngineObserver(BJYRtcEventObserver rtcEngineEventObserver);

    public abstract int muteLocalMic(boolean mute);

    public abstract int muteLocalCamera(boolean mute);

    public abstract void startPreview(BJYRtcEngine.BJYVideoCanvas canvas);

    public abstract void stopPreview();

    public abstract void play(String userid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isLocalCanvas);

    public boolean isAudioAttached() {
        return isAudioAttached;
    }

    public abstract boolean isVideoAttached();

    public BJYRtcEngine.BJYVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public boolean isFrontCamera() {
        return bFrontCamera;
    }

    public abstract int switchCamera();

    public abstract void saveScreenshot(String userId, int sessionType) throws IOException;

    @Deprecated
    public abstract void unmuteRemoteVideo(String userId, BJYRtcEngine.BJYVideoCanvas canvas, int sType);

    public abstract void changeVideoResolutionByLevel(int level);

    public void setVideoLevel(int video_level) {
        mVideoLevel = video_level;
    }

    public abstract String getMediaServers();

    public abstract boolean switchMediaServer(String server_addr);

    // stop为true时释放播放器并标记为自动关闭；为false时重新播放被自动关闭的流。userId为空时处理全部
    protected void stopOrRestartAvStream(boolean stop, String userId) {
        LogUtil.i(TAG, "stopOrRestartAvStream, stop:" + stop + ", uid:" + userId + ", av params size:" + mAVParams.size());
        // A null or empty userId selects every saved uid; otherwise only the key equal to it
        // ignoring case is handled, e.g. userId "AbC" matches key "abc".
        for (String key : mAVParams.keySet()) {
            if (userId != null && !userId.isEmpty() && key.compareToIgnoreCase(userId) != 0) {
                continue;
            }

            // Stop pass: acts only where a live player exists, so a uid without one is never
            // flagged and the restart pass skips it; its parameters stay in mAVParams.
            if (stop) {
                bjyMediaPlayer mediaPlayer = mediaPlayerList.get(key);
                if (mediaPlayer != null) {
                    Log.w(TAG, "Dispose bjy media player[uid=" + key + "] automatically");
                    mediaPlayer.dispose();
                    mediaPlayerList.remove(key);
                    mAVParams.get(key).isAutoClose = true;
                }
                continue;
            }

            // Restart pass: only entries flagged by an earlier stop are replayed. The flag is
            // cleared first, so an entry whose view is gone, or whose replay init fails, is not
            // retried by later restarts.
            if (mAVParams.get(key).isAutoClose) {
                Log.w(TAG, "Replay bjy media player[uid=" + key + "] automatically");
                mAVParams.get(key).isAutoClose = false;
                SurfaceView view = mAVParams.get(key).view;
                if (view != null) {
                    Log.i(TAG, "remove old surface view from parent");
                    // The old surface is swapped for a fresh SurfaceRenderView appended to the
                    // same parent; with no parent, the old view is reused as is.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                        Log.i(TAG, "create a new surface view");
                        mAVParams.get(key).view = new SurfaceRenderView(mContext);
                        parent.addView(mAVParams.get(key).view);
                    }
                    // On success playAV replaces this entry with new parameters under the same
                    // key, carrying the current view and a cleared flag.
                    playAV(mAVParams.get(key));
                    continue;
                }
                Log.e(TAG, "Surface view disappeared, cannot play automatically");
            }
        }
    }

    public abstract int enableMultiStreamMode(boolean bEnable);

    public abstract boolean getRemoteStreamStatus(String userid, int sType);

    public abstract void dispose();

    public abstract boolean isH264VideoCodecSupported();

    /**
     * Disposes every live player and forgets all saved parameters, so nothing can be replayed
     * afterwards; TcAdapter.dispose calls it before destroying its engine.
     */
    protected void release() {
        if (mediaPlayerList.size() > 0) {
            for (bjyMediaPlayer mediaPlayer : mediaPlayerList.values()) {
                mediaPlayer.dispose();
            }
            mediaPlayerList.clear();
        }
        mAVParams.clear();
    }

    public abstract boolean doTest();

    /**
     * No-op here; nothing is reported unless a subclass overrides it.
     */
    public void enableLogReport(boolean bEnableReport) {

    }

    /**
     * The stored view is already a SurfaceRenderView, so the cast in playAV holds for replays.
     */
    private void playAV(bjyMediaPlayer.AVParameters params) {
        playAV(params.uid, params.url, params.enableAudio, params.enableVideo, params.view, params.sessType);
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    /**
     * Needs a non-empty url and at least one of audio or video; otherwise INVALID_PARAMS goes to
     * the observer, if one is set, and no state changes. renderView must be a SurfaceRenderView or
     * null because of the cast below.
     */
    public void playAV(String uid, String url, boolean enableAudio, boolean enableVideo, IRenderView renderView, int sessionType) {
        LogUtil.i(TAG, "playAV, uid=" + uid + ", url=" + url + ", a=" + enableAudio + ", v=" + enableVideo + ", sessionType=" + sessionType + ", canvas=" + renderView);
        if (url == null || url.isEmpty() || (!enableAudio && !enableVideo)) {
            if (mRtcEventObserver != null) {
                mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            }

            return;
        }

        // 如果已有对应的uid的media player，先停掉再继续播
        if (mediaPlayerList.containsKey(uid)) {
            bjyMediaPlayer mediaPlayer = mediaPlayerList.get(uid);
            Log.w(TAG, "Exist player, current state=" + mediaPlayer.getState());

            // 如果存在该播放实例，并且处于创建状态时，不可再次播放
            if (mediaPlayer.getState() == bjyMediaPlayer.PLAYER_STATE.CREATING) {
                Log.w(TAG, "Previous player[uid=" + uid +"] is creating, discard this playAV action");
                // The creating player keeps its original url and flags; only its render view is
                // moved to the new one.
                mediaPlayer.setRenderView(renderView);
                return;
            }

            // 释放资源并删除相应的标记
            mediaPlayer.dispose();
            mediaPlayerList.remove(uid);
            mAVParams.remove(uid);
        }

        Log.i(TAG, "Create a new bjy media player");
        bjyMediaPlayer.AVParameters avParams = new bjyMediaPlayer.AVParameters(uid, url, (SurfaceRenderView)renderView,
                sessionType, enableAudio, enableVideo, false);
        bjyMediaPlayer mediaPlayer = new bjyMediaPlayer(avParams);
        mediaPlayer.enableMediaCodec(false);
        mediaPlayer.setRenderView(renderView);
        mediaPlayer.setMixedStreamDisplayMode(mDisplayMode);

        // On init failure neither map is written, so a uid whose previous player was disposed
        // above is left with no player and no saved parameters.
        if (!mediaPlayer.init(mContext)) {
            Log.e(TAG, "Failed to init bjy media player");
            return;
        }

        mediaPlayer.setObserver(new PlayerObserver(this, mediaPlayer, uid));
        mediaPlayerList.put(uid, mediaPlayer);
        mAVParams.put(uid, avParams);
    }

    public void playAVClose(String uid, int sessType) {
        LogUtil.i(TAG, "playAVClose, uid=" + uid + ", sessionType=" + sessType + ", player size=" + mediaPlayerList.size());
        // With no players (all stopped automatically, say) only the parameters are dropped, so a
        // restart does not replay a stream closed on purpose.
        if (mediaPlayerList.isEmpty()) {
            mAVParams.remove(uid);
            return;
        }

        // Otherwise the uid's player, if any, is disposed; its parameters are dropped either way,
        // so an unknown uid changes nothing.
        bjyMediaPlayer mediaPlayer = mediaPlayerList.get(uid);
        if (mediaPlayer != null) {
            mediaPlayer.dispose();
            mediaPlayerList.remove(uid);
            Log.d(TAG, "remove mediaPlayerList key=" + uid);
        }

        mediaPlayerList.remove(uid);
        mAVParams.remove(uid);
    }

    public boolean isPublished() {
        return mSelfPublished;
    }

    /**
     * TcAdapter.publish and unpublish also write the field directly.
     */
    public void setPublished(boolean isPublished) {
        mSelfPublished = isPublished;
    }

}
