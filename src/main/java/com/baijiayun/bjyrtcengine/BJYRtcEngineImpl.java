/*
 * Front end of the engine: initEngine builds one adapter for the configured engine type, and the
 * other methods forward to it. Each forwarding method checks for a missing adapter and then does
 * nothing or returns -1, null or false. The observer can be set before or after init, because both
 * setRtcEngineObserver and initEngine hand it to the adapter. A phone-state listener is registered
 * at init and removed at dispose, so the adapter can silence audio during calls.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.iPlayer.IRenderView;

import java.io.IOException;
import java.util.Map;

/**
 * 引擎的实现：按 engine_type 创建对应的适配器，其余调用转给适配器
 */
public class BJYRtcEngineImpl extends BJYRtcEngine {
    private static final String TAG = "bjyrtc-EngineImpl";
    /** 来电、通话中时适配器关闭本地与远端音频，挂断后恢复（注册时报告的空闲状态不算变化） */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Starts false, so the idle state reported when the listener is registered matches and is
        // ignored.
        private boolean mInCall;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            boolean inCall = state != TelephonyManager.CALL_STATE_IDLE;
            // Only changes are passed on. For example, RINGING sends true, the following OFFHOOK
            // is still in-call and is ignored, and IDLE sends false. Without an adapter the state
            // is neither recorded nor sent.
            if (mEngineAdapter != null && inCall != mInCall) {
                mInCall = inCall;
                mEngineAdapter.phoneStateChanged(inCall);
            }
        }
    };

    BJYRtcEngineImpl() {
    }

    @Override
    public boolean initEngine(Map<String, Object> initDict) {
        // The base class init must succeed before any adapter is built.
        if (!super.initEngine(initDict)) {
            return false;
        }
        // A repeated init disposes the previous adapter, so one adapter is live at a time.
        if (mEngineAdapter != null) {
            mEngineAdapter.dispose();
            mEngineAdapter = null;
        }
        Context ctx = mContext.get();
        BJYRtcCommon.BJYEngineType type = getEngineType();
        if (type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA) {
            mEngineAdapter = new AgoraAdapter(ctx);
        } else if (type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_TENCENT) {
            mEngineAdapter = new TcAdapter(ctx);
        } else if (type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY) {
            mEngineAdapter = new BJYAdapter(ctx);
        } else {
            // An unsupported type leaves no adapter, so later calls do nothing.
            Log.e(TAG, "unsupported engine type: " + type);
            return false;
        }
        // The engine counts as initialised only if the adapter's own init succeeds; the phone
        // listener is registered either way.
        mInit = mEngineAdapter.initEngine(initDict);
        ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // An observer set before init is passed to the new adapter here.
        if (mObserver != null) {
            mEngineAdapter.setRtcEngineObserver(mObserver);
        }
        return mInit;
    }

    @Override
    public boolean doTest() {
        return mEngineAdapter != null && mEngineAdapter.doTest();
    }

    @Override
    public String getMediaServers() {
        return mEngineAdapter == null ? null : mEngineAdapter.getMediaServers();
    }

    @Override
    public void switchMediaServer(String serverUrl) {
        if (mEngineAdapter != null) {
            mEngineAdapter.switchMediaServer(serverUrl);
        }
    }

    @Override
    public void dispose() {
        if (mEngineAdapter != null) {
            ((TelephonyManager) mContext.get().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mEngineAdapter.dispose();
            mEngineAdapter = null;
        }
        mInit = false;
    }

    @Override
    public int joinRoom(Map<String, Object> joinDict) {
        return mEngineAdapter == null ? -1 : mEngineAdapter.joinRoom(joinDict);
    }

    @Override
    public BJYVideoCanvas createVideoCanvas(boolean enableFixedSize) {
        return mEngineAdapter == null ? null : mEngineAdapter.createVideoCanvas(enableFixedSize);
    }

    @Override
    public void startPreview(BJYVideoCanvas videoCanvas) {
        if (mEngineAdapter != null) {
            mEngineAdapter.startPreview(videoCanvas);
        }
    }

    @Override
    public void stopPreview() {
        if (mEngineAdapter != null) {
            mEngineAdapter.stopPreview();
        }
    }

    @Override
    public int switchCamera() {
        return mEngineAdapter == null ? -1 : mEngineAdapter.switchCamera();
    }

    @Override
    public boolean isFrontCamera() {
        return mEngineAdapter != null && mEngineAdapter.isFrontCamera();
    }

    @Override
    public int enableMultiStreamMode(boolean enableInEarMonitoring) {
        return mEngineAdapter == null ? -1 : mEngineAdapter.enableMultiStreamMode(enableInEarMonitoring);
    }

    @Override
    public int enableSpeakerphone(boolean enableSpeakerphone) {
        return mEngineAdapter == null ? -1 : mEngineAdapter.enableSpeakerphone(enableSpeakerphone);
    }

    @Override
    public int muteLocalMic(boolean mute) {
        return mEngineAdapter == null ? -1 : mEngineAdapter.muteLocalMic(mute);
    }

    @Override
    public int muteLocalCamera(boolean mute) {
        return mEngineAdapter == null ? -1 : mEngineAdapter.muteLocalCamera(mute);
    }

    @Override
    public void publish(boolean audio, boolean video) {
        if (mEngineAdapter != null) {
            mEngineAdapter.publish(audio, video);
        }
    }

    @Override
    public void unpublish() {
        if (mEngineAdapter != null) {
            mEngineAdapter.unpublish();
        }
    }

    @Override
    public boolean isAudioAttached() {
        return mEngineAdapter != null && mEngineAdapter.isAudioAttached();
    }

    @Override
    public boolean isVideoAttached() {
        return mEngineAdapter != null && mEngineAdapter.isVideoAttached();
    }

    @Override
    public boolean isPublished() {
        return mEngineAdapter != null && mEngineAdapter.isPublished();
    }

    @Override
    public void subscribe(String subscribeKey, boolean audio, boolean video, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.subscribe(subscribeKey, audio, video, streamType);
        }
    }

    @Override
    public void unsubscribe(String unSubscribeKey, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.unsubscribe(unSubscribeKey, streamType);
        }
    }

    @Override
    public void play(String playKey, BJYVideoCanvas videoCanvas, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.play(playKey, videoCanvas, streamType);
        }
    }

    @Override
    public void playAVClose(String playKey, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.playAVClose(playKey, streamType);
        }
    }

    @Override
    public boolean getRemoteStreamStatus(String peer, int streamType) {
        return mEngineAdapter != null && mEngineAdapter.getRemoteStreamStatus(peer, streamType);
    }

    @Override
    public void unmuteRemoteVideo(String playKey, BJYVideoCanvas videoCanvas, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.unmuteRemoteVideo(playKey, videoCanvas, streamType);
        }
    }

    /**
     * remoteId 是要拉的流地址
     */
    @Override
    public void playAV(String playKey, String remoteId, boolean hasAudio, boolean hasVideo, IRenderView remoteView, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.playAV(playKey, remoteId, hasAudio, hasVideo, remoteView, streamType);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (mEngineAdapter != null) {
            mEngineAdapter.muteAllRemoteVideo(mute);
        }
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (mEngineAdapter != null) {
            mEngineAdapter.muteAllRemoteAudio(mute);
        }
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.muteRemoteVideo(uid, mute, streamType);
        }
    }

    @Override
    public void muteRemoteAudio(String userID, boolean mute, int streamType) {
        if (mEngineAdapter != null) {
            mEngineAdapter.muteRemoteAudio(userID, mute, streamType);
        }
    }

    @Override
    public boolean checkH264VideoCodecSupported() {
        return mEngineAdapter != null && mEngineAdapter.isH264VideoCodecSupported();
    }

    /**
     * userId 是要截图的用户 id（"0" 为本地），图片路径由 onScreenshotReady 给出
     */
    @Override
    public void saveScreenshot(String userId, int type) {
        if (mEngineAdapter == null) {
            return;
        }
        try {
            // An IOException from the adapter, such as when no video is shown for the user, is
            // only logged and is not reported to the observer.
            mEngineAdapter.saveScreenshot(userId, type);
        } catch (IOException e) {
            Log.e(TAG, "saveScreenshot failed: " + e.getMessage());
        }
    }

    @Override
    public String getSdkVersion() {
        return mEngineAdapter == null ? null : mEngineAdapter.getSdkVersion();
    }

    @Override
    public void setDisplayMode(int displayMode) {
        if (mEngineAdapter != null) {
            mEngineAdapter.setDisplayMode(displayMode);
        }
    }

    @Override
    public void setVideoResolution(int videoLevel) {
        if (mEngineAdapter != null) {
            // The level is stored first, then the adapter applies it; BJYAdapter's version reads
            // the real capture size back into the resolution.
            mEngineAdapter.setVideoLevel(videoLevel);
            mEngineAdapter.changeVideoResolutionByLevel(videoLevel);
        }
    }

    @Override
    public BJYVideoResolution getVideoResolution() {
        return mEngineAdapter == null ? null : mEngineAdapter.getVideoResolution();
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        // Kept here so that an adapter created by a later initEngine also receives it.
        mObserver = observer;
        if (mEngineAdapter != null) {
            mEngineAdapter.setRtcEngineObserver(observer);
        }
    }

    @Override
    public void enableLogReport(boolean reportLog) {
        if (mEngineAdapter != null) {
            mEngineAdapter.enableLogReport(reportLog);
        }
    }
}
