/*
 * Implements the recorder interface on top of an RTC engine: it publishes the local microphone and
 * camera into a joined channel, mirrors mic and camera on/off state in observable subjects, and
 * reports changes to the media view model. Work requested too early is deferred and replayed by
 * the engine callbacks. A publish asked for before the channel join is issued in onJoinRoomResult,
 * attaches made before publishing are replayed in onPublishResult, and a preview set before
 * joining is applied through previewReadySubject. A publish failure unpublishes and schedules
 * PublishRetryTask on the main looper. release disposes the subscriptions and drops the engine and
 * context references.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver.LocalStreamStats;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.LPAspectRatio;
import com.baijiayun.livecore.context.LPConstants.LPLinkType;
import com.baijiayun.livecore.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPConstants.LPRoomType;
import com.baijiayun.livecore.context.LPConstants.LPVideoViewType;
import com.baijiayun.livecore.context.LPConstants.MediaNetworkQuality;
import com.baijiayun.livecore.context.LPConstants.VolumeLevel;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.DebugInfo;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The constructor is package-private, so instances are created only from within this package, and
 * the engine hands its callbacks in through the package-private on* methods below.
 */
public class LPRTCRecorderImpl implements IDebugLink, LPRecorder {

    final String TAG = LPRTCRecorderImpl.class.getCanonicalName();
    BJYRtcEngine rtcEngine;
    private LPSDKContext sdkContext;
    /**
     * Holds the last type passed to applyVideoResolution and is returned as is by
     * getVideoDefinition; getResolution instead asks the engine for the actual size.
     */
    private LPResolutionType videoDefinition = LPResolutionType.LOW;

    private LPKVOSubject<Boolean> cameraOnSubject;
    private LPKVOSubject<Boolean> micOnSubject;
    /**
     * Set when attachAudio or attachVideo runs before the engine has published; onPublishResult
     * checks these flags and calls the attach method again.
     */
    private boolean videoPending;
    private boolean audioPending;
    private LPCameraView cameraView;
    /**
     * Cached camera facing, refreshed from the engine in attachVideo and flipped locally in
     * switchCamera.
     */
    private boolean frontCameraOn;

    /**
     * Render canvas created by setPreview; it is disposed before a new one replaces it and again
     * in release.
     */
    private BJYRtcEngine.BJYVideoCanvas localCanvas;
    //============audio observables===============================================================================
    private LPKVOSubject<VolumeLevel> volumeSubject;
    private LPKVOSubject<MediaNetworkQuality> networkQualitySubject;

    //============video observables===============================================================================
    private LPKVOSubject<LPVideoScreenshot> screenshotSubject;
    private Handler mainHandler;
    /**
     * Single reusable Runnable posted after a publish failure; release removes it from the handler
     * before nulling both fields.
     */
    private PublishRetryTask publishRetryTask;

    /**
     * Camera and mic subjects start at false, while the stat and screenshot subjects start without
     * a value and the debug UI state starts at true.
     */
    LPRTCRecorderImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        this.rtcEngine = rtcEngine;
        this.sdkContext = sdkContext;

        cameraOnSubject = new LPKVOSubject<>(false);
        micOnSubject = new LPKVOSubject<>(false);

        volumeSubject = new LPKVOSubject<>();
        upPacketLossSubject = new LPKVOSubject<>();
        networkQualitySubject = new LPKVOSubject<>();
        screenshotSubject = new LPKVOSubject<>();
        debugStateSubject = new LPKVOSubject<>(true);

        mainHandler = new Handler(Looper.getMainLooper());
        publishRetryTask = new PublishRetryTask();
        upLinkServer = new LPIpAddress();

        // Java runs field initializers before the constructor body, so resolutionValue already
        // holds the 720 type value here and is only overridden for new small-group rooms whose
        // partner config carries a small-course resolution.
        if (sdkContext.getRoomInfo().roomType == LPRoomType.NewSmallGroup && sdkContext.getPartnerConfig()
                .smallCourseResolution != null) {
            resolutionValue = LPResolutionType.getTypeValue(sdkContext.getPartnerConfig().smallCourseResolution.width);

        }
        LPLogger.d(TAG, "resolutionType:" + resolutionValue);

        // The subjects handed out by subscribeObservers are created there, so the getters for
        // media control must not be used before construction finishes.
        subscribeObservers();
    }


    /**
     * publish() sets publishRequested; onJoinRoomResult reads it to issue a publish that was asked
     * for before the channel was joined.
     */
    private boolean publishRequested;
    boolean previewRequested = false;
    private boolean channelJoined;

    /**
     * Flipped to true in onJoinRoomResult to apply a preview set before the join; its change
     * stream drives applyPreview on the main thread.
     */
    private LPKVOSubject<Boolean> previewReadySubject;
    private Disposable reLoginSubscription;
    private Disposable remoteControlSubscription;
    private Disposable remoteControlDenySubscription;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlPublishSubject;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlDenySubject;
    private Disposable previewSubscription;

    private Disposable debugSubscription;
    private PublishSubject<DebugInfo> debugPublishSubject;

    private LPIpAddress upLinkServer;


    private void subscribeObservers() {
        // A re-login republishes the stream while keeping the current mic and camera attachment.
        reLoginSubscription = sdkContext.getReLoginPublishSubject()
                .subscribe(this::republishOnReLogin);

        mediaControlPublishSubject = PublishSubject.create();
        // Remote media-control commands are delayed by 100 ms and handled on the main thread,
        // where handleRemoteControl answers the server and may start publishing.
        remoteControlSubscription = sdkContext.getRoomServer()
                .getObservableOfMediaRemoteControl()
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRemoteControl);

        mediaControlDenySubject = PublishSubject.create();
        remoteControlDenySubscription = sdkContext.getRoomServer()
                .getObservableOfMediaRemoteControlDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchMediaControlDeny);

        debugPublishSubject = PublishSubject.create();
        debugSubscription = debugPublishSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DebugInfo>() {
                    @Override
                    public void accept(DebugInfo debugMsg) throws Exception {
                    }
                });
        previewReadySubject = new LPKVOSubject<>(false);
        previewSubscription = previewReadySubject.newObservableOfParameterChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyPreview);
    }

    /**
     * The subjects given to callers are completed first so their subscribers receive onComplete,
     * and then the upstream subscriptions are disposed.
     */
    private void unSubscribeObservers() {
        mediaControlPublishSubject.onComplete();
        mediaControlDenySubject.onComplete();
        LPRxUtils.dispose(reLoginSubscription);
        LPRxUtils.dispose(remoteControlSubscription);
        LPRxUtils.dispose(remoteControlDenySubscription);

        debugPublishSubject.onComplete();
        LPRxUtils.dispose(debugSubscription);

        LPRxUtils.dispose(previewSubscription);
    }

    /**
     * Upper bound for capture resolution, expressed as a type value; it is further capped at the
     * 1080 value wherever it is used.
     */
    private int resolutionValue = LPResolutionType._720.getTypeVaule();

    /**
     * The single address string is stored as tag, IP and URL alike, and getUpLinkServer returns
     * that same object.
     */
    void setUpLinkServerAddress(String addr) {
        this.upLinkServer.tag = addr;
        this.upLinkServer.ipAddr = addr;
        this.upLinkServer.url = addr;
    }

    LPKVOSubject<VolumeLevel> getVolumeSubject() {
        return volumeSubject;
    }

    LPKVOSubject<MediaNetworkQuality> getNetworkQualitySubject() {
        return networkQualitySubject;
    }

    @Override
    public void attachAudio() {
        LPLogger.d(TAG, "attach audio");
        // Until the engine has published, only the pending flag is recorded; after publishing, the
        // subject is set, the mic is unmuted and a non-reset sync follows.
        if (!rtcEngine.isPublished()) {
            audioPending = true;
            return;
        }
        audioPending = false;
        micOnSubject.setParameter(true);
        rtcEngine.muteLocalMic(false);
        LPLogger.d(TAG, "mute local mic false");
        updateMediaState(false);
    }

    @Override
    public void attachVideo() {
        LPLogger.d(TAG, "attach video");
        if (!rtcEngine.isPublished()) {
            videoPending = true;
            return;
        }
        videoPending = false;
        // The camera is unmuted only when the engine reports that video is not attached, but
        // cameraOnSubject is set either way, so observers see true even on a repeated call.
        if (!isVideoAttached()) {
            rtcEngine.muteLocalCamera(false);
            frontCameraOn = rtcEngine.isFrontCamera();
            LPLogger.d(TAG, "mute local camera false");
        }
        cameraOnSubject.setParameter(true);
        updateMediaState(false);
    }

    @Override
    public int getCameraCount() {
        // Counts device cameras through the Android Camera API, independent of the engine.
        return Camera.getNumberOfCameras();
    }

    @Override
    public boolean getCameraOrientation() {
        return frontCameraOn;
    }

    @Override
    public LPCameraView getCameraView() {
        return cameraView;
    }

    @Override
    public PublishSubject<DebugInfo> getDebugPublishSubject() {
        return debugPublishSubject;
    }

    /**
     * 对于rtc直播类型方法
     *
     * @return UDP
     */
    @Override
    public LPLinkType getLinkType() {
        return LPLinkType.UDP;
    }

    @Override
    public LPResolutionType getMaxVideoDefinition() {
        // Example: with the default 720 value, max is the 720 value; in a new small-group room it
        // is whatever LPResolutionType.from returns for that value, and any larger configured
        // value is capped at the 1080 value. Multi and all other room types return _720.
        int max = Math.min(resolutionValue, LPResolutionType._1080.getTypeVaule());

        LPRoomType roomType = sdkContext.getRoomInfo().roomType;
        if (roomType == LPRoomType.Multi) {
            return LPResolutionType._720;
        } else if (roomType == LPRoomType.NewSmallGroup) {
            return LPResolutionType.from(max);
        } else {
            return LPResolutionType._720;
        }
    }


    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlPublishSubject;
    }

    @Override
    public Observable<byte[]> getObservableOfAudioData() {
        // Each of these empty streams completes at once without emitting, since this recorder
        // produces no such data.
        return Observable.empty();
    }

    @Override
    public Flowable<Boolean> getObservableOfBeautyFilterChange() {
        return Flowable.empty();
    }

    @Override
    public Flowable<Boolean> getObservableOfCameraOn() {
        return cameraOnSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPLinkType> getObservableOfLinkType() {
        return Flowable.empty();
    }

    //============audio observables===============================================================================
    @Override
    public Flowable<Boolean> getObservableOfMicOn() {
        return micOnSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<MediaNetworkQuality> getObservableOfNetworkQuality() {
        return networkQualitySubject.newObservableOfParameterChanged();
    }


    @Override
    public Flowable<LocalStreamStats> getObservableOfUpPacketLossRate() {
        return upPacketLossSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPResolutionType> getObservableOfVideoDefinition() {
        return Flowable.empty();
    }

    //============video observables===============================================================================
    @Override
    public Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot() {
        return screenshotSubject.newObservableOfParameterChanged();
    }


    @Override
    public Flowable<VolumeLevel> getObservableOfVolume() {
        return volumeSubject.newObservableOfParameterChanged();
    }

    @Override
    public <T extends View> T getPreview() {
        // The cast is unchecked, so the caller's chosen type must match the canvas view that
        // setPreview installed; a null is returned before any preview is set or after
        // stopPublishing.
        return cameraView != null ? (T) cameraView.getHolderView() : null;
    }

    @Override
    public LPMediaResolutionModel getResolution() {
        // Returns 0x0 after release or when the engine has no resolution yet.
        if (rtcEngine == null) {
            return new LPMediaResolutionModel(0, 0);
        }
        BJYRtcEngine.BJYVideoResolution bjyVideoResolution = rtcEngine.getVideoResolution();
        if (bjyVideoResolution == null) return new LPMediaResolutionModel(0, 0);
        return new LPMediaResolutionModel(bjyVideoResolution.width,
                bjyVideoResolution.height);
    }

    @Override
    public LPIpAddress getUpLinkServer() {
        return upLinkServer;
    }

    @Override
    public LivePlayerInfo getUpStreamInfo(int streamId) {
        return new LivePlayerInfo();
    }

    @Override
    public String getPublishSession() {
        return null;
    }

    @Override
    public LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    @Override
    public boolean isAudioAttached() {
        if (rtcEngine == null) return false;
        return rtcEngine.isAudioAttached();
    }

    @Override
    public boolean isBeautyFilterOn() {
        return false;
    }

    @Override
    public boolean isPublishing() {
        if (rtcEngine == null) return false;
        return rtcEngine.isPublished();
    }

    @Override
    public boolean isVideoAttached() {
        if (rtcEngine == null) return false;
        return rtcEngine.isVideoAttached();
    }

    //============rtc回调===============================================================================
    void onJoinRoomResult(int elapsed) {
        // A negative result is the engine's error code: the channel was not joined.
        if (elapsed < 0) {
            LPLogger.e(TAG, "join WebRTC channel failed: " + elapsed);
            return;
        }
        LPLogger.d(TAG, "join WebRTC channel success......");
        // Once channelJoined is set, publish() calls the engine directly instead of waiting for
        // this callback.
        channelJoined = true;
        if (!rtcEngine.isPublished() && publishRequested) {
            rtcEngine.publish(false, false);
            LPLogger.d(TAG, "rtcEngine publishing...");
            // A preview set before the join was only recorded; raising this flag makes
            // applyPreview call setPreview again, which now passes the channelJoined check.
            if (previewRequested && cameraView != null)
                previewReadySubject.setParameter(true);

        }
    }

    void onOccurError(BJYRtcErrors error) {
        LPLogger.e(TAG, "onOccurError: " + error.toString());
        // publish failure: unpublish and retry later, at most three times
        if (error.getErrCode() == BJYRtcErrors.PUBLISH_FAILED.getErrCode()) {
            // publishRetryCount is raised only by PublishRetryTask, so the checks at counts 0, 1
            // and 2 each schedule a retry and the fourth failure stops.
            if (publishRetryCount >= 3) {
                LPLogger.e(TAG, "publish again three times,camera may be used.....");
                return;
            }
            // Both subjects are switched off first so observers see the media as off while the
            // retry is waiting.
            micOnSubject.setParameter(false);
            cameraOnSubject.setParameter(false);
            if (rtcEngine == null) return;
            rtcEngine.unpublish();
            mainHandler.postDelayed(publishRetryTask, 2000);

        }

    }

    /**
     * Set by publish() and cleared only by stopPublishing, so later publish() calls are ignored
     * until the stream is stopped.
     */
    private boolean publishInProgress = false;

    /**
     * The error code is not inspected. Audio is replayed before video, and each attach checks
     * isPublished again, so a pending flag stays set if the engine still reports no publish.
     */
    void onPublishResult(int error, String msg) {
        LPLogger.d(TAG, "on publish result......uid=" + msg);
        if (audioPending) attachAudio();
        if (videoPending) attachVideo();
    }

    void onStreamInfo(HashMap<String, String> streamInfo) {
        for (String key : streamInfo.keySet()) {
            LPLogger.d(TAG, "onStreamInfo: " + key + " = " + streamInfo.get(key));
        }
    }

    void onUnpublishResult(int error, String msg) {
        LPLogger.d(TAG, "unpublish result......uid=" + msg);
    }

    @Override
    public void publish() {
        publishRequested = true;
        if (!rtcEngine.isPublished() && channelJoined && !publishInProgress) {
            publishInProgress = true;
            rtcEngine.publish(false, false);
            LPLogger.d(TAG, "rtcEngine publishing");
        }
    }

    @Override
    public void release() {
        unSubscribeObservers();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(publishRetryTask);
            mainHandler = null;
            publishRetryTask = null;
        }
        if (localCanvas != null) {
            localCanvas.dispose();
            localCanvas = null;
        }
        if (rtcEngine != null) {
            rtcEngine = null;
        }
        sdkContext = null;

        cameraView = null;

    }

    @Override
    public LPError setCaptureVideoDefinition(LPResolutionType resolutionType) {
        int max = Math.min(resolutionValue, LPResolutionType._1080.getTypeVaule());
        if (resolutionType.getTypeVaule() > max) {
            applyVideoResolution(LPResolutionType.from(max));
            return LPError.getNewError(-38L, "超出可设置分辨率范围，已设置最高分辨率");
        } else if (resolutionType.getTypeVaule() < LPResolutionType.LOW.getTypeVaule()) {
            applyVideoResolution(LPResolutionType.LOW);
            return LPError.getNewError(-37L, "超出可设置分辨率范围，已设置最低分辨率");

        }
        applyVideoResolution(resolutionType);
        return null;
    }

    @Override
    public void setPreview(LPCameraView cameraView) {
        this.cameraView = cameraView;

        // The old canvas is disposed even before the join, when no new canvas is created yet.
        if (localCanvas != null) localCanvas.dispose();
        // 入会前设置的预览只记下，入会后应用
        if (!channelJoined) {
            previewRequested = true;
            return;
        }
        if (rtcEngine != null && cameraView != null) {
            // A SurfaceView-backed canvas is requested when the room's webRTCType is 2 or the view
            // prefers a surface view; the aspect ratio chooses Fit or Fill rendering.
            localCanvas = rtcEngine.createVideoCanvas(sdkContext.getRoomInfo().webRTCType == 2 ||
                    cameraView.getPreferredViewType() == LPVideoViewType.SURFACE_VIEW);
            localCanvas.setRenderMode(cameraView.getAspectRatio() == LPAspectRatio.Fit ?
                    BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit : BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill);
            cameraView.setHolderView(localCanvas.getCanvas());
            rtcEngine.startPreview(localCanvas);
        }
    }

    @Override
    public void stopPublishing() {
        // Clearing this flag lets the next publish() reach the engine again, even after release.
        publishInProgress = false;
        if (rtcEngine == null) return;
        // Each subject is set to false only when it currently reads true.
        if (micOnSubject.getParameter()) {
            micOnSubject.setParameter(false);
        }
        if (cameraOnSubject.getParameter()) {
            cameraOnSubject.setParameter(false);
        }
        rtcEngine.unpublish();
        rtcEngine.stopPreview();
        // Unlike attach and detach, this sync passes reset as true, as the re-login republish
        // does.
        updateMediaState(true);

        // Dropping the view means a later PublishRetryTask or preview-ready event has no view to
        // render into until setPreview is called again.
        cameraView = null;
        LPLogger.d(TAG, "stop publishing");
    }

    @Override
    public void switchCamera() {
        if (rtcEngine == null) return;
        // The facing is read from the engine before switching and then inverted locally, rather
        // than read again after the switch.
        frontCameraOn = rtcEngine.isFrontCamera();
        rtcEngine.switchCamera();
        frontCameraOn = !frontCameraOn;
    }

    @Override
    public void switchUDPLink(String ip, int port) {

    }

    @Override
    public void takeVideoScreenshot(String path) {
        if (rtcEngine != null)
            rtcEngine.saveScreenshot(path, 0);

    }

    @Override
    public void detachAudio() {
        if (rtcEngine == null) return;
        audioPending = false;
        micOnSubject.setParameter(false);
        rtcEngine.muteLocalMic(true);
        LPLogger.d(TAG, "mute local mic true");
        updateMediaState(false);
    }

    @Override
    public void detachVideo() {
        if (rtcEngine == null) return;
        videoPending = false;
        cameraOnSubject.setParameter(false);
        rtcEngine.muteLocalCamera(true);
        LPLogger.d(TAG, "mute local camera true");
        updateMediaState(false);
    }


    /**
     * Runs on the main looper 2 s after a publish failure. It rebuilds the preview from the
     * current view, republishes, reattaches only video and counts the attempt.
     */
    class PublishRetryTask implements Runnable {

        @Override
        public void run() {
            if (rtcEngine == null) return;
            setPreview(cameraView);
            rtcEngine.publish(false, false);
            attachVideo();
            publishRetryCount++;
            LPLogger.d(TAG, "onOccurError: publish failed,try again count=" + publishRetryCount);
        }
    }

    private int publishRetryCount;

    /**
     * Attachment state is captured before unpublishing and then restored by the attach methods; if
     * publishing has not finished by then, the pending flags let onPublishResult restore it.
     */
    private void republishOnReLogin(Integer eventCode) {
        if (isPublishing()) {
            boolean isVideoOn = isVideoAttached();
            boolean isAudioOn = isAudioAttached();
            rtcEngine.unpublish();
            rtcEngine.publish(false, false);
            if (isAudioOn) attachAudio();
            if (isVideoOn) attachVideo();
            updateMediaState(true);
        }
    }

    private void dispatchMediaControlDeny(LPResRoomMediaControlModel model) {
        mediaControlDenySubject.onNext(model);
    }

    /**
     * The server gets an answer carrying the current user's id and the requested audio and video
     * states first. Publishing starts if either state is on, and the model then reaches
     * subscribers, who decide whether to attach.
     */
    private void handleRemoteControl(LPResRoomMediaControlModel model) {
        sdkContext.getRoomServer().sendRemoteControl(sdkContext.getCurrentUser().getUserId(), model.isAudioOn(), model.isVideoOn());

        if (model.isVideoOn() || model.isAudioOn()) {
            if (!isPublishing()) {
                publish();
            }
        }
        mediaControlPublishSubject.onNext(model);
    }

    private void applyPreview(Boolean isPreviewReady) {
        if (isPreviewReady) {
            if (cameraView != null)
                setPreview(cameraView);
        }
    }

    /**
     * Maps the four types to engine indices 0 to 3; any other type falls back to 0, like LOW,
     * while videoDefinition still records the requested type.
     */
    private void applyVideoResolution(LPResolutionType type) {
        videoDefinition = type;
        switch (type) {
            case LOW:
                rtcEngine.setVideoResolution(0);
                break;
            case HIGH:
                rtcEngine.setVideoResolution(1);
                break;
            case _720:
                rtcEngine.setVideoResolution(2);
                break;
            case _1080:
                rtcEngine.setVideoResolution(3);
                break;
            default:
                rtcEngine.setVideoResolution(0);
                break;
        }

    }

    /**
     * Same steps as detachAudio, except that the media-state sync runs only when needSync is true.
     */
    private void muteAudio(boolean needSync) {
        audioPending = false;
        micOnSubject.setParameter(false);
        rtcEngine.muteLocalMic(true);
        LPLogger.d(TAG, "mute local mic true");
        if (needSync) updateMediaState(false);
    }

    private void muteVideo(boolean needSync) {
        videoPending = false;
        cameraOnSubject.setParameter(false);
        rtcEngine.muteLocalCamera(true);
        LPLogger.d(TAG, "mute local camera true");
        if (needSync) updateMediaState(false);
    }

    /**
     * reset is true when the whole stream is stopped or republished, and false for single mic or
     * camera changes.
     */
    private void updateMediaState(boolean reset) {
        sdkContext.getMediaVM().syncMediaState(reset);
    }


    public LPKVOSubject<LocalStreamStats> getUpPacketLossSubject() {
        return upPacketLossSubject;
    }

    LPKVOSubject<LPVideoScreenshot> getScreenshotSubject() {
        return screenshotSubject;
    }

    /***不用实现的接口****/
    @Override
    public void openBeautyFilter() {

    }

    @Override
    public void closeBeautyFilter() {

    }

    @Override
    public void openFlashLight() {

    }

    @Override
    public void closeFlashLight() {

    }

    @Override
    public String getStreamName() {
        return "";
    }

    @Override
    public void invalidVideo() {

    }

    @Override
    public int getStreamId() {
        return 0;
    }

    /**
     * Assigned in the constructor; the declaration has no initializer, so placing it after the
     * methods does not change initialization order.
     */
    private LPKVOSubject<LocalStreamStats> upPacketLossSubject;
    /**
     * Starts at true, and getObservableDebugStateUI exposes its changes.
     */
    public LPKVOSubject<Boolean> debugStateSubject;

    @Override
    public int getPublishIndex() {
        return 0;
    }

    @Override
    public boolean setTcpWithCdn(String domain) {
        return false;
    }

    @Override
    public Flowable<Boolean> getObservableDebugStateUI() {
        return debugStateSubject.newObservableOfParameterChanged();
    }

    @Override
    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        return false;
    }

}
