/*
 * Adapts the engine-neutral BaseAdapter contract onto the Agora RtcEngine. initEngine creates the
 * engine, sets live-broadcast mode and registers this object as a raw video frame observer.
 * joinRoom enters a channel with local capture off. publish and unpublish switch the client role
 * between broadcaster and audience and set the attach flags. Every per-stream call turns a user id
 * plus session type into the engine's numeric uid with Enums.convertToAgoraUid. Subscribe state is
 * shared with AgoraEventHandler through AgoraPeer records, so remote-availability callbacks held
 * back until subscribe fire here at most once per subscription.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.AgoraPeer;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.EventHandler.AgoraEventHandler;
import com.baijiayun.bjyrtcsdk.Common.Enums;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.plugin.rawdata.MediaDataObserverPlugin;
import io.agora.rtc.plugin.rawdata.MediaDataVideoObserver;
import io.agora.rtc.plugin.rawdata.MediaPreProcessing;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MediaDataVideoObserver so the raw-data plugin can hand it capture and render frames;
 * both frame callbacks below have empty bodies, so frames are received but not processed.
 */
public class AgoraAdapter extends BaseAdapter implements MediaDataVideoObserver {
    private static final String TAG = "agorartc-Adapter";
    private static final String TEST_APPID = "YOUR_TEST_APP_ID";
    private static final String PRODUCT_APPID = "YOUR_PRODUCT_APP_ID";
    /**
     * Holds mSelfPublished at the moment a phone call starts, so that local audio capture is
     * turned back on after the call only if the user was publishing.
     */
    private boolean mOldStatus = false;

    private static final String TEST_APPID_NO_AUTH = "YOUR_TEST_APP_ID_NO_AUTH";

    /**
     * 与声网视频通信的接口
     */
    RtcEngine mAgoraEngine = null;
    /**
     * 声网视频通信的appid
     */
    private String mAgoraAppId = PRODUCT_APPID;

    /**
     * 声网视频通信的事件处理器
     */
    private AgoraEventHandler mAgoraEventHandler = null;


    /**
     * 声网中远端的视频流id
     */
    private List<String> mRemoteVideoStreamsAgora = new ArrayList<>();

    /**
     * 自定义视频录制，自定义渲染：为全面收集推流用户的数据，声网媒体流对外发送的数据分为两部分：
     * 视频录制，渲染（为获取已推流的本地用户以及远端用户数据）
     */
    private MediaDataObserverPlugin mMediaDataObserverPlugin;

    /**
     * 不同质量等级分辨率，帧率，码率
     */
    private final List<VideoEncoderConfiguration> mVideoLevelInfos = new ArrayList<>();

    /**
     * 视频截屏图片路径
     */
    private String screenshotFilePath = null;

    /**
     * The three presets are indexed by quality level 0, 1 and 2 and read by
     * convertToAgoraVideoConfig; keep them in ascending order, because out-of-range levels clamp
     * to the first or last entry.
     */
    public AgoraAdapter(Context context) {
        super(context);
        mVideoLevelInfos.add(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_320x240,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        mVideoLevelInfos.add(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        mVideoLevelInfos.add(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    @Override
    public boolean doTest() {
        return true;
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        return true;
    }

    /**
     * 上报错误
     */
    private void reportError(BJYRtcErrors errors) {
        // Errors are logged and forwarded only when an observer is set; with no observer they are
        // dropped without a log line.
        if (mRtcEventObserver != null) {
            Log.e(TAG, "[callback] reportError: " + errors);
            mRtcEventObserver.onOccurError(errors);
        }
    }

    /**
     * 初始化声网
     */
    @Override
    public boolean initEngine(Map<String, Object> config) {
        //专有云添加appid
        mAgoraEventHandler = new AgoraEventHandler(this);
        Log.i(TAG, "Default appid :" + mAgoraAppId);
        try {
            // A non-null "appId" entry overrides the product default before the engine is created;
            // String.valueOf accepts any entry type, so a non-String value is turned into its text
            // form.
            Object appId = config.get("appId");
            if (appId != null) {
                mAgoraAppId = String.valueOf(appId);
            }
            Log.i(TAG, "Create RtcEngine with appid:" + mAgoraAppId);
            // The event handler must exist before this call because the engine is built around it;
            // setRtcEngineObserver later relies on the same handler instance.
            mAgoraEngine = RtcEngine.create(mContext, mAgoraAppId, mAgoraEventHandler);
            // getExternalFilesDir returns null when external storage is unavailable; in that case
            // no log file path or size is set on the engine.
            File logFolder = mContext.getExternalFilesDir(null);
            if (null != logFolder) {
                mAgoraEngine.setLogFile(logFolder.getPath() + "/bjyLogFile/agora-sdk.log");
                mAgoraEngine.setLogFileSize(10240);
            }
        } catch (Exception e) {
            // Any failure while creating the engine or setting up its log is rethrown unchecked
            // with the stack trace text, so initEngine never returns false and callers see a crash
            // rather than an error code.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n"
                    + Log.getStackTraceString(e));
        }

        //设置互动直播模式
        mAgoraEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        //开启web端sdk互操作
        mAgoraEngine.enableWebSdkInteroperability(true);

        //注册自定义视频录制，渲染回调
        mMediaDataObserverPlugin = MediaDataObserverPlugin.the();
        // The shared plugin singleton is wired into MediaPreProcessing together with its capture
        // buffer, and only then is this adapter added as an observer; dispose removes the observer
        // again.
        MediaPreProcessing.setCallback(mMediaDataObserverPlugin);
        MediaPreProcessing.setVideoCaptureByteBuffer(mMediaDataObserverPlugin.byteBufferCapture);
        mMediaDataObserverPlugin.addVideoObserver(this);

        //设置默认视频编码配置，并设为观看者
        VideoEncoderConfiguration videoConfig = new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_320x240,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        // Starts with the same 320x240 preset as level 0 and in the audience role; publish later
        // switches the role to broadcaster.
        mAgoraEngine.setVideoEncoderConfiguration(videoConfig);
        int iRetCode = mAgoraEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        // A negative return code is a failure.
        if (iRetCode < 0) {
            Log.e(TAG, "Failed to set client role to audience");
        }

        Log.i(TAG, "initEngine done");
        // Returns true even when setClientRole failed, because that failure is only logged.
        return true;
    }

    /**
     * 释放声网
     */
    @Override
    public void dispose() {
        // Base state is released first; then the engine leaves the channel and the static
        // RtcEngine.destroy is called before the field is cleared.
        super.release();

        mAgoraEventHandler = null;
        // Clearing the presets is harmless afterwards, since changeVideoResolutionByLevel returns
        // early once mAgoraEngine is null and so never reads the empty list.
        mVideoLevelInfos.clear();

        if (mAgoraEngine != null) {
            Log.i(TAG, "Leave channel");
            mAgoraEngine.leaveChannel();
            RtcEngine.destroy();
            mAgoraEngine = null;
        }

        // 移除注册视频录制，渲染监听
        if (mMediaDataObserverPlugin != null) {
            mMediaDataObserverPlugin.removeVideoObserver(this);
            mMediaDataObserverPlugin.removeAllBuffer();
        }
    }

    /**
     * 加入房间
     */
    @Override
    public int joinRoom(Map<String, Object> configMap) {
        Log.i(TAG, "joinRoom:" + configMap.keySet());
        Map<String, Object> webRtcInfo = null;
        // Two input shapes are accepted: a nested "webrtc_info" map that must hold "token", or a
        // top-level "token" that is wrapped into a new map. For example {token:"abc", uid:"5",
        // roomid:"r1"} becomes webRtcInfo {token:"abc"}.
        Object obj = configMap.get("webrtc_info");
        if (obj == null) {
            if (configMap.get("token") == null) {
                reportError(BJYRtcErrors.INVALID_PARAMS);
                return -1;
            }
            obj = configMap.get("token");

            webRtcInfo = new HashMap<>();
            webRtcInfo.put("token", String.valueOf(obj));

        } else {
            // The cast is unchecked, so a "webrtc_info" value that is not a Map throws
            // ClassCastException here.
            webRtcInfo = (Map<String, Object>) obj;
            if (webRtcInfo.get("token") == null) {
                reportError(BJYRtcErrors.INVALID_PARAMS);
                return -1;
            }
        }

        //专有云添加appid
        if (webRtcInfo != null && webRtcInfo.size() != 0) {
            // The engine is not recreated in this method, so an appId given here only updates the
            // field that the log line below prints.
            Object appId = webRtcInfo.get("appId");
            if (appId != null) {
                mAgoraAppId = String.valueOf(appId);
            }

            mToken = String.valueOf(webRtcInfo.get("token"));
            // "uid" must be a decimal integer string, because joinChannel parses it with
            // Integer.valueOf; a missing uid becomes the text "null" and throws
            // NumberFormatException there.
            mLocalUserId = String.valueOf(configMap.get("uid"));
            String channelName = String.valueOf(configMap.get("roomid"));
            mAgoraEngine.setAudioProfile(3, 2);
            Log.i(TAG, "join room, appId=" + mAgoraAppId + ", uid=" + mLocalUserId +
                    ", roomid=" + channelName);
            //初始状态关闭本地音频，视频
            mAgoraEngine.enableAudio();
            // The audio and video modules are enabled but local capture is switched off, so the
            // user joins without sending media until publish turns capture on.
            mAgoraEngine.enableVideo();
            mAgoraEngine.enableLocalVideo(false);
            mAgoraEngine.enableLocalAudio(false);

            mAgoraEngine.joinChannel(mToken, channelName, null, Integer.valueOf(mLocalUserId));
            return 0;
        } else {
            reportError(BJYRtcErrors.INVALID_PARAMS);
            return -1;
        }
    }

    /**
     * 推流
     *
     * @param withAudio 是否推流音频
     * @param withVideo 是否推流视频
     */
    @Override
    public void publish(boolean withAudio, boolean withVideo) {
        if (mAgoraEngine != null) {
            // Becoming broadcaster and enabling both capture devices happens whatever the flags
            // are; the flags only choose what is muted, so withVideo=false keeps the camera
            // running while sending no video.
            mAgoraEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            mAgoraEngine.enableLocalAudio(true);
            mAgoraEngine.enableLocalVideo(true);
            mAgoraEngine.muteLocalVideoStream(!withVideo);
            mAgoraEngine.muteLocalAudioStream(!withAudio);
        }

        // The flags are updated and the publish callback is fired even when the engine is null, so
        // the observer hears about a publish that never reached the engine.
        mSelfPublished = true;
        isVideoAttached = withVideo;
        isAudioAttached = withAudio;

        if (mRtcEventObserver != null) {
            Log.i(TAG, "[callback] onPublishResult, self publish, uid=" + mLocalUserId);
            // Every publish is reported as the camera-master session type for the local user.
            mRtcEventObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
        }
    }

    /**
     * 停止推流
     */
    @Override
    public void unpublish() {
        // The muteLocal* calls set the attach flags only when the engine exists; the explicit
        // resets below cover the null-engine case as well.
        muteLocalCamera(true);
        muteLocalMic(true);
        if (mAgoraEngine != null) {
            mAgoraEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            mAgoraEngine.enableLocalAudio(false);
            mAgoraEngine.enableLocalVideo(false);
        }


        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;

        if (mRtcEventObserver != null) {
            Log.i(TAG, "[callback] onUnpublishResult, uid=" + mLocalUserId);
            mRtcEventObserver.onUnpublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER),
                    mLocalUserId);
        }
    }

    /**
     * 离开房间
     */
    private void leaveRoom() {
        if (mAgoraEngine != null) {
            mAgoraEngine.leaveChannel();
        }
    }

    /**
     * 设置SDK的事件处理回调函数
     */
    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mRtcEventObserver = observer;
        // mAgoraEventHandler is created in initEngine, so calling this before initEngine throws
        // NullPointerException.
        mAgoraEventHandler.setRtcEngineObserver(observer);
    }

    /**
     * 获取sdk版本号
     */
    @Override
    public String getSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    @Override
    public String getMediaServers() {
        // Media server selection has no meaning for this engine: the getter returns null and
        // switchMediaServer reports success without doing anything.
        Log.w(TAG, "getMediaServers(): this method is only for BJYRtcEngine");
        return null;
    }

    @Override
    public boolean switchMediaServer(String server) {
        Log.w(TAG, "switchMediaServer(): this method is only for BJYRtcEngine");
        return true;
    }

    /**
     * 电话状态变化时关闭或恢复本地音频及远端音频
     *
     * @param inCall 是否处于通话中
     */
    @Override
    public void phoneStateChanged(boolean inCall) {
        Log.d(TAG, "Phone state:" + inCall);
        if (inCall) {
            // The capture state (on while published, muted or not) is saved on entering a call and
            // restored on leaving. Throws NullPointerException if the engine is not created.
            mOldStatus = mSelfPublished;
            mAgoraEngine.enableLocalAudio(false);
            mAgoraEngine.muteAllRemoteAudioStreams(true);
        } else {
            // After the call, audio capture goes back to the saved publish state, while remote
            // audio is unmuted whatever its state was before the call.
            mAgoraEngine.enableLocalAudio(mOldStatus);
            mAgoraEngine.muteAllRemoteAudioStreams(false);
        }
        stopOrRestartAvStream(inCall, null);
    }

    /**
     * 开启音视频并预览
     *
     * @param videoCanvas
     */
    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas videoCanvas) {
        View view = videoCanvas.getRenderView();
        if (view == null) {
            reportError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        if (!(view instanceof SurfaceView)) {
            reportError(BJYRtcErrors.INVALID_PARAMS);
            Log.e(TAG, "Only support SurfaceView");
            return;
        }

        // The local uid is parsed as an int, so joinRoom must have set mLocalUserId to a numeric
        // string first; otherwise this throws NumberFormatException.
        mAgoraEngine.setupLocalVideo(new VideoCanvas((SurfaceView) view, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(mLocalUserId)));

        // 延迟500毫秒执行预览后的处理
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so startPreview must run on a thread
        // that has one. PreviewStartRunnable then runs about 500 ms after this post.
        handler.postDelayed(new PreviewStartRunnable(this), 500);

        mAgoraEngine.startPreview();
    }

    /**
     * 停止预览
     */
    @Override
    public void stopPreview() {
        mAgoraEngine.stopPreview();
    }

    /**
     * 创建视频画布
     *
     * @param canvasSurfaceView 是否是SurfaceView类型
     * @return 视频画布
     */
    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean canvasSurfaceView) {
        // The argument is not consulted: the canvas is always created with true, matching
        // startPreview and play, which accept only a SurfaceView.
        return new BJYRtcEngine.BJYVideoCanvas(mContext, true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA);
    }

    /**
     * 是否禁用对端视频
     *
     * @param remoteUid 对端的uid
     * @param mute      是否禁用
     */
    @Override
    public void muteRemoteVideo(String remoteUid, boolean mute, int sessionType) {
        if (mAgoraEngine != null) {
            // The same remote user can have several streams. For that reason the uid is derived
            // from both the user id and the session type, and the same pair must be passed as in
            // play and subscribe to reach the same stream.
            int agoraUid = Enums.convertToAgoraUid(remoteUid, sessionType);
            Log.i(TAG, "muteRemoteVideo, mute=" + mute + ", uid=" + remoteUid + ", type=" + sessionType +
                    ", agora uid=" + agoraUid);
            mAgoraEngine.muteRemoteVideoStream(agoraUid, mute);
        }
    }

    /**
     * 解禁视频
     *
     * @param remoteUid   userId
     * @param bjyVideoCanvas arc
     * @param sessionType    类型
     */
    @Deprecated
    @Override
    public void unmuteRemoteVideo(String remoteUid, BJYRtcEngine.BJYVideoCanvas bjyVideoCanvas, int sessionType) {
        if (mAgoraEngine != null) {
            int agoraUid = Enums.convertToAgoraUid(remoteUid, sessionType);
            Log.i(TAG, "unmuteRemoteVideo, uid=" + remoteUid + ", type=" + sessionType +
                    ", agora uid=" + agoraUid);
            // The canvas argument is not used; this only unmutes the remote video stream.
            mAgoraEngine.muteRemoteVideoStream(agoraUid, false);
        }
    }

    /**
     * 是否禁用所有对端视频
     *
     * @param mute 是否禁用
     */
    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (mAgoraEngine != null) {
            mAgoraEngine.muteAllRemoteVideoStreams(mute);
        }
    }

    /**
     * 开启对端的视频
     *
     * @param peerId     对端用户id
     * @param canvas     绑定此流到这个视图
     * @param sessionType 音视频流类型
     */
    @Override
    public void play(String peerId, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        View view = canvas.getRenderView();
        if (view == null) {
            reportError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        if (!(view instanceof SurfaceView)) {
            reportError(BJYRtcErrors.INVALID_PARAMS);
            Log.e(TAG, "Only support SurfaceView");
            return;
        }

        if (mAgoraEngine != null) {
            BJYRtcCommon.BJYRtcRenderMode bjySurfaceMode = canvas.getRenderMode();
            // Fill maps to RENDER_MODE_HIDDEN and every other mode maps to RENDER_MODE_FIT; a
            // canvas left in fit mode is therefore drawn with FIT.
            int agoraRenderMode = BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill == bjySurfaceMode ?
                    VideoCanvas.RENDER_MODE_HIDDEN : VideoCanvas.RENDER_MODE_FIT;
            int agoraUid = Enums.convertToAgoraUid(peerId, sessionType);
            Log.i(TAG, "play, uid=" + peerId + ", type=" + sessionType + ", agora uid=" +
                    agoraUid);
            // The stream is unmuted before it is bound to the view, so calling play also starts
            // receiving that peer's video.
            mAgoraEngine.muteRemoteVideoStream(agoraUid, false);
            mAgoraEngine.setupRemoteVideo(new VideoCanvas((SurfaceView) view,
                    agoraRenderMode, agoraUid));
            // When the engine is null, neither binding nor tagging happens, although the view
            // checks above have already passed.
            view.setTag(agoraUid);
        }
    }

    /**
     * 设置静音mute
     *
     * @param mute 是否禁用
     */
    @Override
    public int muteLocalCamera(boolean mute) {
        Log.i(TAG, "muteLocalCamera:" + mute);
        if (mAgoraEngine == null) {
            return -1;
        }
        // The flag follows the request before the engine call, so it reflects the requested state
        // even when the engine returns a negative code, which is passed back to the caller.
        isVideoAttached = !mute;
        return mAgoraEngine.muteLocalVideoStream(mute);
    }

    /**
     * 设置静音mic
     *
     * @param mute 是否禁用
     */
    @Override
    public int muteLocalMic(boolean mute) {
        Log.i(TAG, "muteLocalMic:" + mute);
        if (mAgoraEngine == null) {
            return -1;
        }
        isAudioAttached = !mute;
        // The engine's return code is ignored here, so this returns 0 whenever an engine exists.
        mAgoraEngine.muteLocalAudioStream(mute);
        return 0;
    }

    /**
     * 切换摄像头
     */
    @Override
    public int switchCamera() {
        if (mAgoraEngine != null) {
            // bFrontCamera is flipped on every call that has an engine, before and regardless of
            // the result of switchCamera.
            bFrontCamera = !bFrontCamera;
            return mAgoraEngine.switchCamera();
        }
        return -1;
    }

    /**
     * 切换扬声器，默认音频路由始终设为扬声器
     */
    @Override
    public int enableSpeakerphone(boolean enabled) {
        if (mAgoraEngine != null) {
            return mAgoraEngine.setDefaultAudioRoutetoSpeakerphone(true);
        }
        return -1;
    }

    /**
     * 设置是否静音对方的声音
     *
     * @param muted 是否静音
     */
    @Override
    public void muteAllRemoteAudio(boolean muted) {
        if (mAgoraEngine != null) {
            mAgoraEngine.muteAllRemoteAudioStreams(muted);
        }
    }

    /**
     * 设置是否静音对方的声音
     *
     * @param remoteUid 对方的id
     * @param muted     是否静音
     */
    @Override
    public void muteRemoteAudio(String remoteUid, boolean muted, int sessionType) {
        if (mAgoraEngine != null) {
            int agoraUid = Enums.convertToAgoraUid(remoteUid, sessionType);
            Log.i(TAG, "muteRemoteAudio, mute=" + muted + ", uid=" + remoteUid + ", type=" + sessionType +
                    ", agora uid=" + agoraUid);
            mAgoraEngine.muteRemoteAudioStream(agoraUid, muted);
        }
    }

    /**
     * 获取流的音视频状态
     *
     * @param sessionId   用户id
     * @param sessionType 音视频类型
     * @return 对端视频流存在时返回true
     */
    @Override
    public boolean getRemoteStreamStatus(String sessionId, int sessionType) {
        // Only sessionId is looked up; sessionType does not affect the result. The list is kept up
        // to date by updateAGORemoteStream.
        if (mRemoteVideoStreamsAgora.contains(sessionId)) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * 开启或关闭双流模式
     *
     * @param isEnabled 是否开启
     */
    @Override
    public int enableMultiStreamMode(boolean isEnabled) {
        if (mAgoraEngine != null) {
            return mAgoraEngine.enableDualStreamMode(isEnabled);
        }
        return -1;
    }

    /**
     * 获取视频尺寸等级
     */
    private VideoEncoderConfiguration convertToAgoraVideoConfig(int videoLevel) {
        // Levels are clamped to the preset range. With three presets, -3 gives index 0 and 7 gives
        // index 2. The returned object is the stored preset itself.
        if (videoLevel < 0) {
            videoLevel = 0;
        }
        if (videoLevel >= mVideoLevelInfos.size()) {
            videoLevel = mVideoLevelInfos.size() - 1;
        }

        return mVideoLevelInfos.get(videoLevel);
    }

    /**
     * 改变视频的质量等级
     *
     * @param videoLevel
     */
    @Override
    public void changeVideoResolutionByLevel(int videoLevel) {
        if (mAgoraEngine == null) {
            return;
        }
        //声网只设置不返回
        VideoEncoderConfiguration agoraVideoConfig = convertToAgoraVideoConfig(videoLevel);
        // With a non-empty preset list the result is never null. The base videoResolution is set
        // to the applied size; for example, level 1 records 640x480 before the encoder is
        // reconfigured.
        if (agoraVideoConfig != null) {
            videoResolution.height = agoraVideoConfig.dimensions.height;
            videoResolution.width = agoraVideoConfig.dimensions.width;

            Log.i(TAG, "change video resolution: " + agoraVideoConfig.dimensions.width + 'x' + agoraVideoConfig.dimensions.height + '@' + agoraVideoConfig.frameRate + ',' + agoraVideoConfig.bitrate);
            mAgoraEngine.setVideoEncoderConfiguration(agoraVideoConfig);
        }
    }

    /**
     * 设置订阅一路流
     *
     * @param peerId      用户id
     * @param bEnableVoice 订阅音频
     * @param bEnableVdo  订阅视频
     * @param sessionType 音视频类型
     */
    @Override
    public void subscribe(String peerId, boolean bEnableVoice, boolean bEnableVdo, int sessionType) {
        int agoraUid = Enums.convertToAgoraUid(peerId, sessionType);
        Log.i(TAG, "want to subscribe[" + peerId + "_" + sessionType + ", agora uid:" + agoraUid + "], audio:" + bEnableVoice + ", video:" + bEnableVdo);
        // The mute arguments are the inverse of the enable flags, so bEnableVoice=true calls
        // muteRemoteAudioStream(uid, false). There is no null check on the engine here, so
        // initEngine must have run.
        mAgoraEngine.muteRemoteAudioStream(agoraUid, !bEnableVoice);
        mAgoraEngine.muteRemoteVideoStream(agoraUid, !bEnableVdo);

        //已收到首帧但尚未通知的音视频，在订阅后补发可用回调
        AgoraPeer peer = mAgoraEventHandler.getPeer(agoraUid);
        if (null != mRtcEventObserver && peer != null) {
            Log.d(TAG, "[callback] onSubscribeResult, uid=" + peerId + ", type=" + sessionType);
            mRtcEventObserver.onSubscribeResult(sessionType, peerId, null);

            peer.setSubscribed(true);
            // An availability callback fires here only if the first frame already arrived and no
            // callback was sent yet; the hasFired flags prevent duplicates across repeated
            // subscribes.
            if (peer.isFirstAudioArrived() && !peer.hasFiredAudioAvailable()) {
                Log.d(TAG, "[callback] onRemoteAudioAvailable, uid=" + peerId + ", type=" + sessionType);
                peer.setHasFiredAudioAvailable(true);
                mRtcEventObserver.onRemoteAudioAvailable(peerId, sessionType);
            }

            if (peer.isFirstVideoDecoded() && !peer.hasFiredVideoAvailable()) {
                Log.d(TAG, "[callback] onRemoteVideoAvailable, uid=" + peerId + ", type=" + sessionType);
                peer.setHasFiredVideoAvailable(true);
                mRtcEventObserver.onRemoteVideoAvailable(peerId, sessionType);
            }
        }
    }

    /**
     * 取消订阅
     */
    @Override
    public void unsubscribe(String peerId, int sessionType) {
        int agoraUid = Enums.convertToAgoraUid(peerId, sessionType);
        Log.i(TAG, "want to unsubscribe: " + peerId + "_" + sessionType + ", agora uid:" + agoraUid);
        mAgoraEngine.muteRemoteAudioStream(agoraUid, true);
        mAgoraEngine.muteRemoteVideoStream(agoraUid, true);

        AgoraPeer peer = mAgoraEventHandler.getPeer(agoraUid);
        if (peer != null) {
            // Resetting the fired flags lets the next subscribe fire availability again, because
            // the first-frame flags stay set on the record.
            peer.setHasFiredAudioAvailable(false);
            peer.setHasFiredVideoAvailable(false);
        }

        // The unsubscribe result is sent even when no peer record exists for this uid.
        if (null != mRtcEventObserver) {
            Log.d(TAG, "[callback] onUnsubscribeResult, uid=" + peerId + ", type=" + sessionType);
            mRtcEventObserver.onUnsubscribeResult(sessionType, peerId);
        }
    }

    /**
     * 截取声网屏幕
     */
    @Override
    public void saveScreenshot(String streamId, int sessionType) {
        if (mMediaDataObserverPlugin == null || mContext == null) {
            return;
        }

        // A null, empty or "0" streamId selects a snapshot of the local capture; any other value
        // is parsed as an int uid for a render snapshot. For example, "1234" is saved as
        // bjy_video_screenshot_1234.png in the app files directory.
        if (streamId == null || streamId.isEmpty() || streamId.compareTo("0") == 0) {
            screenshotFilePath = mContext.getFilesDir() + "/bjy_local_video_screenshot.png";
            mMediaDataObserverPlugin.saveCaptureVideoSnapshot(screenshotFilePath);
        } else {
            screenshotFilePath = mContext.getFilesDir() + "/bjy_video_screenshot_" + streamId + ".png";
            mMediaDataObserverPlugin.saveRenderVideoSnapshot(screenshotFilePath, Integer.valueOf(streamId));
        }

        if (mRtcEventObserver != null) {
            // onScreenshotReady is invoked right after the save call returns, with the same path
            // and stream id that were passed in.
            mRtcEventObserver.onScreenshotReady(streamId, screenshotFilePath);
        }
    }

    /**
     * 是否开启视频
     */
    @Override
    public boolean isVideoAttached() {
        return isVideoAttached;
    }

    /**
     * 更新对端视频流状态
     *
     * @param streamId 流id
     * @param status   视频状态
     */
    public void updateAGORemoteStream(String streamId, int status) {
        // Status 1 removes the id and status 2 adds it, while any other status is ignored; the
        // contains checks keep the list free of duplicates.
        if (status == 1 && mRemoteVideoStreamsAgora.contains(streamId)) {
            mRemoteVideoStreamsAgora.remove(streamId);
        } else if (status == 2 && !mRemoteVideoStreamsAgora.contains(streamId)) {
            mRemoteVideoStreamsAgora.add(streamId);
        }
    }

    /**
     * 渲染视频帧回调
     */
    @Override
    public void onRenderVideoFrame(int oZOrder, byte[] bytes, int iType, int iWidth, int iHeight,
                                   int iYStride, int iUStride, int iVStride, int iRotation, int iExtraParam, long iRenderTimeMs) {
    }

    /**
     * 采集视频帧回调
     */
    @Override
    public void onCaptureVideoFrame(byte[] bytes, int iType, int iWidth, int iHeight,
                                    int iYStride, int iUStride, int iVStride, int iRotation, int iExtraParam, long iRenderTimeMs) {
    }

    public void addRemoteStreamDecodeBuffer(int notifyId) {

    }

    public void removeRemoteStreamDecodeBuffer(int notifyId) {

    }

}
