/*
 * Owns one PeerConnectionFactory, a lazily created local stream and at most one SFU session, and
 * routes app calls to them. The constructor creates the shared EGL context and queues
 * WebRtcInitializer on a single-thread executor. Until mLivePlayReady is set, publish is ignored
 * and startPreview only records its arguments. The same executor is lent to SFUSession for
 * signalling messages, so those run one at a time. dispose tears down in a fixed order: session,
 * preview, local stream, executor, then EGL.
 */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;

import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放推流器：持有 PeerConnectionFactory、本地流（预览和推流）和到 SFU 的会话
 */
public class LivePlayer {
    private static final String TAG = "bjyrtc-BJYLivePlayer";
    /** 视频等级 0~3 的采集分辨率 */
    private static final int[][] CAPTURE_SIZES = {{320, 180}, {640, 360}, {960, 540}, {1280, 720}};
    private static final int CAPTURE_FPS = 15;

    VideoEncoderFactory encoderFactory;
    VideoDecoderFactory decoderFactory;
    EglBase rootEglBase;
    int mCameraNum;
    PeerConnectionFactory peerConnectionFactory;
    boolean mEnableNativeDebugLog;
    /**
     * Volatile because isReady and publish read it without holding the lock.
     */
    volatile boolean mLivePlayReady;
    /**
     * Set when startPreview ran before the factory was ready; both startPreview and stopPreview
     * clear it.
     */
    boolean mRestartPreview;
    boolean mIsFrontCamera = true;
    VideoPlayer mPreviewView;
    RendererCommon.RendererEvents mPreviewEvents;
    LivePlayerObserver livePlayerObserver;

    private final Context mContext;
    private final boolean mEnableHwAcceleration;
    /**
     * One thread, so the initializer and every queued router message run strictly in submission
     * order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private volatile boolean mDisposing;
    private LocalStream mLocalStream;
    /**
     * Index into CAPTURE_SIZES, kept within 0..3 by setVideoLevel; the default of 1 means 640x360.
     */
    private int mVideoLevel = 1;
    private SFUSession mSession;

    public LivePlayer(Context context, boolean enableHwAcceleration, boolean enableNativeDebugLog, LivePlayerObserver observer) {
        mContext = context;
        mEnableHwAcceleration = enableHwAcceleration;
        mEnableNativeDebugLog = enableNativeDebugLog;
        livePlayerObserver = observer;
        rootEglBase = EglBase.create();
        // Factory setup runs off the calling thread, but the EGL context above already exists, so
        // getEglContext works immediately.
        mExecutor.execute(new WebRtcInitializer(this, enableHwAcceleration, context));
    }

    /**
     * Builds the Java audio device with record and playback error callbacks bound to this player.
     */
    AudioDeviceModule createJavaAudioDevice() {
        return JavaAudioDeviceModule.builder(mContext)
                .setAudioRecordErrorCallback(new AudioRecordErrorLogger(this))
                .setAudioTrackErrorCallback(new AudioTrackErrorLogger(this))
                .createAudioDeviceModule();
    }

    public boolean isReady() {
        return mLivePlayReady;
    }

    public boolean isDisposing() {
        return mDisposing;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public Configs.VideoCodec getVideoCodec() {
        // Enabling hardware acceleration selects H264; otherwise VP8 is used.
        return mEnableHwAcceleration ? Configs.VideoCodec.H264 : Configs.VideoCodec.VP8;
    }

    public EglBase.Context getEglContext() {
        return rootEglBase.getEglBaseContext();
    }

    /**
     * Returns the field as is; it is null until assigned. SFUSession passes it to each new
     * Publisher and Subscriber.
     */
    PeerConnectionFactory getFactory() {
        return peerConnectionFactory;
    }

    void noticeAdapterRepublish(String type) {
        LogUtil.w(TAG, "republish " + type);
        if (livePlayerObserver != null) {
            livePlayerObserver.republish(type);
        }
    }

    /**
     * Creates the local stream on first use with the current camera facing and keeps it until
     * dispose. Callers must already have a ready factory, which startPreview and publish check
     * first.
     */
    private LocalStream localStream() {
        if (mLocalStream == null) {
            mLocalStream = new LocalStream(peerConnectionFactory, new LocalStreamEventForwarder(this), mIsFrontCamera);
        }
        return mLocalStream;
    }

    /**
     * Unlike localStream this never creates one, so it returns null before the first preview or
     * publish.
     */
    public LocalStream getLocalStream() {
        return mLocalStream;
    }

    /**
     * 开始本地预览；工厂未就绪时记下来，就绪后由 WebRtcInitializer 重新开始
     */
    public synchronized void startPreview(VideoPlayer view, RendererCommon.RendererEvents events) {
        mPreviewView = view;
        mPreviewEvents = events;
        // Not ready yet: remember the view and events and mark a pending restart instead of
        // touching the unset factory.
        if (!mLivePlayReady) {
            mRestartPreview = true;
            return;
        }
        mRestartPreview = false;
        view.init(rootEglBase.getEglBaseContext(), events);
        // Only front-camera previews are mirrored.
        view.setMirror(mIsFrontCamera);
        LocalStream stream = localStream();
        stream.addSink(view);
        // The capture size follows the current level; for example level 1 captures 640x360 at 15
        // fps.
        int[] size = CAPTURE_SIZES[mVideoLevel];
        stream.startCapture(size[0], size[1], CAPTURE_FPS);
    }

    public synchronized void stopPreview() {
        mRestartPreview = false;
        // Detach and stop capture only if a preview was started; the stream object itself is kept
        // until dispose.
        if (mLocalStream != null && mPreviewView != null) {
            mLocalStream.removeSink(mPreviewView);
            mLocalStream.stopCapture();
        }
        mPreviewView = null;
    }

    public void switchCamera() {
        if (mLocalStream != null) {
            mLocalStream.switchCamera();
        }
    }

    /**
     * 视频等级超出范围时取最近的等级
     */
    public synchronized void setVideoLevel(int level) {
        // Clamps the level, so -2 becomes 0 and 7 becomes 3.
        mVideoLevel = Math.max(0, Math.min(level, CAPTURE_SIZES.length - 1));
        // Capture restarts at the new size only while a preview is running; otherwise the level
        // takes effect at the next startPreview.
        if (mLocalStream != null && mPreviewView != null) {
            int[] size = CAPTURE_SIZES[mVideoLevel];
            mLocalStream.startCapture(size[0], size[1], CAPTURE_FPS);
        }
    }

    public int[] getCaptureSize() {
        return CAPTURE_SIZES[mVideoLevel];
    }

    /**
     * Any previous session is disposed before the new camera-master session connects, so at most
     * one session exists.
     */
    public void joinRoom(SFUSessionOptions options, String roomId, String userId, String token, SFUSessionObserver observer) {
        if (mSession != null) {
            mSession.dispose();
        }
        mSession = new SFUSession(this, options, roomId, userId, token, Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER, observer);
        mSession.connect();
    }

    public SFUSession getSession() {
        return mSession;
    }

    public void publish(boolean audio, boolean video) {
        // Silently ignored before joinRoom or before the factory is ready.
        if (mSession == null || !mLivePlayReady) {
            return;
        }
        LocalStream stream = localStream();
        // Disabled kinds are muted on the shared stream rather than left out, because the new
        // Publisher adds every track of the stream.
        stream.muteAudio(!audio);
        stream.muteVideo(!video);
        mSession.publish(stream, audio, video);
    }

    public void unpublish() {
        if (mSession != null) {
            mSession.unpublish();
        }
    }

    public void subscribe(String userId, Enums.BJYSessionType type) {
        if (mSession != null) {
            mSession.subscribe(userId, type);
        }
    }

    public void unsubscribe(String userId, Enums.BJYSessionType type) {
        if (mSession != null) {
            mSession.unsubscribe(userId, type);
        }
    }

    public RemoteStream getRemoteStream(String userId) {
        return mSession == null ? null : mSession.getRemoteStream(userId);
    }

    public void dispose() {
        // Set first, so isDisposing already reports true while the teardown runs.
        mDisposing = true;
        if (mSession != null) {
            mSession.dispose();
            mSession = null;
        }
        stopPreview();
        if (mLocalStream != null) {
            mLocalStream.dispose();
            mLocalStream = null;
        }
        // shutdown lets already queued tasks run but rejects new ones; the session was disposed
        // above, which closes its socket.
        mExecutor.shutdown();
        // The EGL context is released last, after the preview view has been detached from the
        // stream.
        rootEglBase.release();
    }
}
