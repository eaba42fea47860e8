package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.iPlayer.IRenderView;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.webrtc.RendererCommon;

public abstract class BJYRtcEngine {
    protected BaseAdapter mEngineAdapter = null;
    protected BJYRtcEventObserver mObserver = null;
    private BJYRtcCommon.BJYEngineType mEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY;
    protected boolean mInit;

    public interface ZipFileListener {

        void onZipFileReady(String[] filepath);

        void onHandleLogError(Errors error, Exception e);
    }

    private static BJYRtcEngineImpl mInstance = null;

    protected static WeakReference<Context> mContext;

    /**
     * Lazily creates the single shared engine with double-checked locking; the field is not
     * volatile, so the unsynchronized first read may see a partly built instance on another
     * thread.
     */
    public static BJYRtcEngineImpl getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BJYRtcEngineImpl.class) {
                // The context is replaced by the application context on every call that reaches
                // the lock, even when the instance already exists, so Activity contexts are not
                // held. Throws if context is null.
                mContext = new WeakReference<Context>(context.getApplicationContext());
                if (mInstance == null) {
                    mInstance = new BJYRtcEngineImpl();
                }
            }
        }

        return mInstance;
    }

    public static void getZipLogFile(Context ctx, ZipFileListener listener) {
        // Wraps the listener so the log utility's callback is forwarded to onZipFileReady and
        // onHandleLogError.
        LogUtil.getZipLogFile(ctx, new ZipFileCallbackAdapter(listener));
    }

    /**
     * 返回引擎类型
     *
     * @return 引擎类型
     */
    public BJYRtcCommon.BJYEngineType getEngineType() {
        return mEngineType;
    }

    /**
     * 初始化引擎
     *
     * @param initDict 初始化参数
     * @return true-成功 false-失败
     */
    public boolean initEngine(Map<String, Object> initDict) {
        // An empty map is rejected and the engine type is left unchanged. A null map throws rather
        // than returning false.
        if (initDict.isEmpty()) {
            return false;
        }
        // If "engine_type" is absent the type becomes null; a value of another type throws
        // ClassCastException.
        this.mEngineType = (BJYRtcCommon.BJYEngineType) initDict.get("engine_type");
        return true;
    }

    /**
     * 开始测试sdk,测试服务器的联通性
     *
     * @return true 测试成功 false 测试失败
     */
    public abstract boolean doTest();


    /**
     * 返回支持的媒体服务器集
     *
     * @return 媒体服务器集
     */
    public abstract String getMediaServers();


    /**
     * 切换媒体服务器
     *
     * @param serverUrl
     */
    public abstract void switchMediaServer(String serverUrl);

    /**
     * 销毁渲染view
     */
    public abstract void dispose();

    /**
     * 加入房间
     *
     * @param joinDict 加入房间参数
     * @return 0:加入房间成功  -1:加入房间失败
     */
    public abstract int joinRoom(Map<String, Object> joinDict);


    public static class BJYVideoCanvas {

        protected VideoPlayer mRenderView;
        protected View mCanvas;

        private BJYRtcCommon.BJYRtcRenderMode renderMode;

        private boolean enableFixedSize = false;

        private int sessionType = 0;

        /**
         * Exactly one branch runs per engine type; for any other type both mRenderView and mCanvas
         * stay null and getRenderView will throw.
         */
        public BJYVideoCanvas(Context context, boolean enableFixedSize, BJYRtcCommon.BJYEngineType type) {
            if (type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY) {
                mRenderView = new VideoPlayer(context, enableFixedSize);
                mCanvas = mRenderView.getRenderView();
            }
            if (type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA) {
                // For Agora the canvas is the renderer view created by the Agora SDK, exposed
                // through the player.
                mRenderView = new VideoPlayer(RtcEngine.CreateRendererView(context));
                mCanvas = mRenderView.getRenderView();
            }

            if (type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_TENCENT) {
                // For Tencent the canvas is the TXCloudVideoView while the player wraps its inner
                // surface view, so mCanvas and the player's render view differ.
                mCanvas = new TXCloudVideoView(context);
                TXCloudVideoView view = (TXCloudVideoView) mCanvas;
                mRenderView = new VideoPlayer(view.getSurfaceView());
            }
        }

        public View getRenderView() {
            // Returns the player's view, not mCanvas; for Tencent this is the surface view inside
            // the canvas.
            return mRenderView.getRenderView();
        }

        /**
         * Safe to call more than once; the player is kept after disposal while the canvas
         * reference is dropped, which makes later setRenderMode calls return early.
         */
        public void dispose() {
            if (mRenderView != null) {
                mRenderView.dispose();
            }
            mCanvas = null;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public int getSessionType() {
            return this.sessionType;
        }

        /**
         * Only stores the flag; it takes effect on the next setRenderMode call.
         */
        protected void setEnableHardwareScaler(boolean enableHardwareScaler) {
            enableFixedSize = enableHardwareScaler;
        }

        /**
         * Does nothing, and leaves the stored mode unchanged, when there is no canvas or player,
         * which is so after dispose.
         */
        public void setRenderMode(BJYRtcCommon.BJYRtcRenderMode renderMode) {
            if (mCanvas == null || mRenderView == null) {
                return;
            }
            this.renderMode = renderMode;
            // Fit maps to SCALE_ASPECT_FIT; every other mode, including null, maps to
            // SCALE_ASPECT_BALANCED.
            RendererCommon.ScalingType scalingType = (renderMode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit ?
                    RendererCommon.ScalingType.SCALE_ASPECT_FIT : RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            if (mRenderView != null) {
                if (mRenderView instanceof VideoPlayer) {
                    // The hardware scaler flag is pushed before the scaling type, using the value
                    // last set by setEnableHardwareScaler.
                    mRenderView.setEnableHardwareScaler(enableFixedSize);
                    mRenderView.setScalingType(scalingType);
                }
            }
        }

        public BJYRtcCommon.BJYRtcRenderMode getRenderMode() {
            return renderMode;
        }

        @Nullable
        public View getCanvas() {
            return mCanvas;
        }
    }

    public static class BJYVideoResolution {
        public int width;
        public int height;
        public int videoLevel;

        /**
         * Width and height of 0 give a video level of 0.
         */
        public BJYVideoResolution() {
            width = 0;
            height = 0;
        }

        /**
         * Maps the exact 16:9 sizes to levels 1 to 5, for example 960x540 gives 3 and 1920x1080
         * gives 5; any other size, including swapped width and height such as 360x640, gives 0.
         * The result is also stored in videoLevel.
         */
        public int getVideoLevel() {
            videoLevel = 0;
            if (width == 320 && height == 180) {
                videoLevel = 1;
            }
            if (width == 640 && height == 360) {
                videoLevel = 2;
            }
            if (width == 960 && height == 540) {
                videoLevel = 3;
            }
            if (width == 1280 && height == 720) {
                videoLevel = 4;
            }
            if (width == 1920 && height == 1080) {
                videoLevel = 5;
            }

            return videoLevel;
        }

        public BJYVideoResolution(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * 创建视频显示的canvas
     *
     * @param enableFixedSize YES-view固定大小 NO-view大小改变
     * @return 创建视频显示的canvas
     */
    public abstract BJYVideoCanvas createVideoCanvas(boolean enableFixedSize);

    /**
     * 本地推流开始预览，自己可见
     *
     * @param videoCanvas videCanvas
     */
    public abstract void startPreview(BJYVideoCanvas videoCanvas);

    /**
     * 本地推流停止预览，自己不可见
     */
    public abstract void stopPreview();

    /**
     * 摄像头前后置切换
     */
    public abstract int switchCamera();

    /**
     * 是否为前置摄像头
     *
     * @return 是否为前置摄像头
     */
    public abstract boolean isFrontCamera();

    /**
     * 设置混音 默认true-自己可以听见
     *
     * @param enableInEarMonitoring
     * @return  0:设置成功 -1:设置失败
     */
    public abstract int enableMultiStreamMode(boolean enableInEarMonitoring);

    /**
     * 设置扬声器 默认false-NO可以听见
     *
     * @param enableSpeakerphone
     * @return  0:设置成功  -1:设置失败
     */
    public abstract int enableSpeakerphone(boolean enableSpeakerphone);

    /**
     * 控制本地的推流流
     *
     * @param mute true:静音 false:可听见
     * @return 0:设置成功  -1:设置失败
     */
    public abstract int muteLocalMic(boolean mute);

    /**
     * 控制本地的摄像头采集
     *
     * @param mute true 关闭摄像头采集  false:打开摄像头采集
     * @return 0:设置成功  -1:设置失败
     */
    public abstract int muteLocalCamera(boolean mute);

    /**
     * 发布视频音频流;在推流成功后在进行调用，表示可以播放音视频流
     *
     * @param audio     true:不可听见 false：可听见
     * @param video     true:关闭摄像头采集 false：打开摄像头采集
     */
    public abstract void publish(boolean audio, boolean video);

    /**
     * 取消发布视频音频流，表示取消音频流得播放
     */
    public abstract void unpublish();

    /**
     * 是否有音轨
     *
     * @return true/false
     */
    public abstract boolean isAudioAttached();

    /**
     * 是否有视频轨
     *
     * @return true/false
     */
    public abstract boolean isVideoAttached();

    /**
     * 是否已经publish了
     *
     * @return true/false
     */
    public abstract boolean isPublished();

    /**
     * 订阅远端视频流
     *
     * @param subscribeKey key
     * @param audio        true 本端可见 false 本端可不可见
     * @param video        true 本端可见 false 本端可不可见
     * @param streamType   0:常规流 1:大流 2:小流
     */
    public abstract void subscribe(String subscribeKey, boolean audio, boolean video, int streamType);

    /**
     * 取消订阅远端视频流
     *
     * @param unSubscribeKey unSubscribeKey
     * @param streamType     常规流 1:大流 2:小流
     */
    public abstract void unsubscribe(String unSubscribeKey, int streamType);

    /**
     * 开启远端视频流的播放，解码并渲染画面
     *
     * @param playKey      playKey
     * @param videoCanvas  videCanvas
     * @param streamType   0:常规流 1:大流 2:小流
     */
    public abstract void play(String playKey, BJYVideoCanvas videoCanvas, int streamType);

    /**
     * 关闭远端视频流的播放，停止解码和渲染画面
     *
     * @param playKey    playKey
     * @param streamType 0:常规流 1:大流 2:小流
     */
    public abstract void playAVClose(String playKey, int streamType);

    /**
     * 获取远端视频流的状态
     *
     * @param peer       peer
     * @param streamType 0:常规流 1:大流 2:小流
     */
    public abstract boolean getRemoteStreamStatus(String peer, int streamType);

    /**
     * 取消远端视频流渲染,停止解码和渲染
     *
     * @param playKey playKey
     */
    public abstract void unmuteRemoteVideo(String playKey, BJYVideoCanvas videoCanvas, int streamType);

    /**
     * 远端view渲染到本地view上
     *
     * @param playKey     playKey
     * @param remoteId    remoteId
     * @param hasAudio    hasAudio
     * @param hasVideo    hasVideo
     * @param remoteView  remoteView
     * @param streamType  0:常规流 1:大流 2:小流
     */
    public abstract void playAV(String playKey, String remoteId, boolean hasAudio, boolean hasVideo, IRenderView remoteView, int streamType);

    /**
     * 关闭所有的远端视频
     * @param mute true:暂停解码  false：开启渲染
     */
    public abstract void muteAllRemoteVideo(boolean mute);

    /**
     * 关闭所有的远端音频
     * @param mute true:暂停解码  false：开启解码
     */
    public abstract void muteAllRemoteAudio(boolean mute);

    /**
     * 控制远端视频流的播放
     *
     * @param uid     uid
     * @param mute    true:关闭视频轨的接收 false:打开视频轨的接收
     * @param streamType 常规流 1:大流 2:小流
     */
    public abstract void muteRemoteVideo(String uid, boolean mute, int streamType);

    /**
     * 控制远端音频流的播放
     *
     * @param userID  userID
     * @param mute    true:关闭音频轨的接收  false:打开音频轨的接收
     * @param streamType 常规流 1:大流 2:小流
     */
    public abstract void muteRemoteAudio(String userID, boolean mute, int streamType);

    /**
     * 是否支持H264编解码
     *
     * @return true:支持  false：不支持
     */
    public abstract boolean checkH264VideoCodecSupported();

    /**
     * 远端流保存当前画面
     */
    public abstract void saveScreenshot(String userId, int type);

    /**
     * 返回sdk版本号
     *
     * @return sdk版本号
     */
    public abstract String getSdkVersion();

    /**
     * 设置视频渲染方式
     *
     * @param displayMode 渲染方式
     */
    public abstract void setDisplayMode(int displayMode);

    /**
     * 设置视频的分辨率，需在joinRoom之后设置
     *
     * @param videoLevel videoLevel
     */
    public abstract void setVideoResolution(int videoLevel);

    /**
     * 获取视频的分辨率
     *
     * @return {width, height}
     */
    public abstract BJYVideoResolution getVideoResolution();

    /**
     * 设置接收事件observer
     *
     * @param observer
     */
    public abstract void setRtcEngineObserver(BJYRtcEventObserver observer);

    /**
     * 使能log的上报
     *
     * @param reportLog true:上报 false:不上报
     */
    public abstract void enableLogReport(boolean reportLog);
}
