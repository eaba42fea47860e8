/*
 * Publishes the local user's camera and microphone through a LivePlayer over a TCP or UDP uplink,
 * working with the room server for publish sessions. publish() with no session only sends a
 * request through requestPublish(). The server's reply reaches onMediaPublishRes, which stores the
 * server address and session, calls publish() again to start the stream, and replays any attach
 * calls deferred while no session existed. Link type, mic, camera, beauty filter and resolution
 * live in LPKVOSubject fields that UI code observes. Remote-control, relogin and debug-link events
 * subscribed in the constructor can restart the stream, and release() disposes those
 * subscriptions.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;

import com.baijia.baijiashilian.liveplayer.LivePlayer;
import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijia.baijiashilian.liveplayer.camera.CameraGLSurfaceView;
import com.baijia.baijiashilian.liveplayer.camera.CameraGLTextureView;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.LPLinkType;
import com.baijiayun.livecore.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaPublishReqModel;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishResModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.viewmodels.debug.DebugLinkModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.util.StreamUrlBuilder;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;
import com.baijiayun.log.BJFileLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LPRecorderImpl implements IDebugLink, LPRecorder {
    private final String TAG = LPRecorder.class.getName();
    private LPSDKContext sdkContext;
    /**
     * Counter mixed into the stream name as publishIndex % 999; setLinkType increments it on a
     * restart only when the partner avConfig.indexChange is 0.
     */
    private int publishIndex;
    private LivePlayer livePlayer;
    private View preview;
    private LPMediaServerInfoModel mediaServerInfo;
    private Disposable publishResSubscription;
    private Disposable mediaRemoteControlSubscription;
    private Disposable mediaRemoteControlDenySubscription;
    private Disposable reLoginSubscription;
    /**
     * Whether setLinkType may act; derived from the partner liveLinkTypeConsistency and, for a
     * teacher, a teacherSwitchable flag, by updateLinkSwitchable and onLinkTypeChange.
     */
    private boolean linkSwitchable;
    /**
     * When non-null this overrides the uplink: publish(), getLinkType and getUpLinkServer use its
     * values, and setLinkType refuses to act.
     */
    private DebugLinkModel debugLinkModel;
    private Disposable debugPublishSubscription;
    /**
     * True from sending a publish request until its response; while set, publishOnTCP and
     * publishOnUDP return at once, so no second request goes out.
     */
    private boolean publishRequested = false;

    /**
     * Session from the server's publish response; while it is null or empty, publishing first
     * requests one and attach calls are deferred.
     */
    public String publishSession;
    private LPKVOSubject<LPLinkType> linkTypeSubject;
    public LPKVOSubject<Boolean> videoEnableSubject;
    public LPKVOSubject<Boolean> micOnSubject;
    public LPKVOSubject<Boolean> debugStateSubject;
    public LPKVOSubject<Boolean> beautyFilterSubject;
    private LPKVOSubject<LPConstants.LPResolutionType> videoDefinitionSubject;
    public LPKVOSubject<byte[]> audioDataSubject;
    /**
     * Set when attachVideo or attachAudio runs before a session exists; onMediaPublishRes replays
     * the attach and clears the flag.
     */
    private boolean pendingVideoAttach;
    private boolean pendingAudioAttach;
    /**
     * True when the mic was turned off while video stayed on: the player only mutes audio, so
     * livePlayer.isAudioAttached() stays true while isAudioAttached() here reports false.
     */
    private boolean audioMuted;
    private String preferredCdn;
    /**
     * Flipped by each switchCamera call; starts true.
     */
    private boolean cameraOrientation = true;
    /**
     * Player stream id from the last publishAV; -1 before any publish, which makes getUpStreamInfo
     * return null.
     */
    private int streamId = -1;
    private String streamName = "";
    /**
     * Uplink server from the last publish response or switchUDPLink; tag falls back to the ip when
     * the response has none.
     */
    private String ip, tag;
    private int port;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlSubject, mediaControlDenySubject;
    private PublishSubject<DebugLinkModel> debugPublishSubject;
    private LPCameraView cameraView;
    /**
     * Publish definitions: std 320x240 at 15 fps, high 640x480 at 15 fps, 720p 1280x720 at 25 fps.
     * currentDefinition is the one sent by requestPublish, and switchResolution replaces it.
     */
    private LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel stdDefinition, highDefinition, definition720, currentDefinition;
    /**
     * Set while a link switch made during publishing waits for its new session; it suppresses
     * notifyMediaState and is cleared in onMediaPublishRes.
     */
    private boolean linkTypeChanging = false;
    private LPMediaResolutionModel resolutionModel;

    /**
     * Starts with the server's uplink type, mic and camera off, debug UI state on, beauty off, LOW
     * resolution and the std definition; subscriptions are made only after every field is set.
     */
    LPRecorderImpl(LivePlayer livePlayer, LPMediaServerInfoModel mediaServerInfo, LPSDKContext lpSDKContext) {
        this.sdkContext = lpSDKContext;
        this.livePlayer = livePlayer;
        this.mediaServerInfo = mediaServerInfo;
        this.publishIndex = 0;
        this.linkTypeSubject = new LPKVOSubject<>(mediaServerInfo.upLinkType);
        this.videoEnableSubject = new LPKVOSubject<>(false);
        this.micOnSubject = new LPKVOSubject<>(false);
        this.debugStateSubject = new LPKVOSubject<>(true);
        this.beautyFilterSubject = new LPKVOSubject<>(false);
        this.videoDefinitionSubject = new LPKVOSubject<>(LPResolutionType.LOW);
        this.audioDataSubject = new LPKVOSubject<>();
        linkTypeSubject.setParameter(mediaServerInfo.upLinkType);

        stdDefinition = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition.Std, 320, 240, 15, 196, lpSDKContext.getRoomInfo().audioCodec);
        highDefinition = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition.High, 640, 480, 15, 400, lpSDKContext.getRoomInfo().audioCodec);
        definition720 = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition._720P, 1280, 720, 25, 1000, lpSDKContext.getRoomInfo().audioCodec);
        currentDefinition = stdDefinition;
        updateLinkSwitchable();
        subscribeObservers();
    }

    /**
     * Runs on the main thread for each publish response. publishRequested must be cleared first,
     * because publish() below goes through publishOnTCP/UDP, which return at once while it is set;
     * now that a session exists, that call starts the stream before the deferred attaches run.
     */
    private void onMediaPublishRes(LPResRoomMediaPublishResModel response) {
        publishRequested = false;
        LPLogger.d("******LPRecorderImpl", "getObservableOfMediaPublishRes : " + response.session);
        publishSession = response.session;
        this.ip = response.ip;
        this.tag = response.tag;
        // Example: a response with an ip and an empty tag leaves tag equal to that ip, which
        // getUpLinkServer then reports.
        if (TextUtils.isEmpty(tag))
            this.tag = response.ip;
        this.port = response.port;
        publish();

        if (pendingAudioAttach) {
            attachAudio();
            pendingAudioAttach = false;
        }

        if (pendingVideoAttach) {
            attachVideo();
            pendingVideoAttach = false;
        }

        // The flag is cleared before the set so later notifyMediaState calls are no longer
        // suppressed; the setParameter call is the deferred link-type update.
        if (linkTypeChanging) {
            linkTypeChanging = false;
            linkTypeSubject.setParameter(linkTypeSubject.getParameter());
        }
    }

    /**
     * A liveLinkTypeConsistency of 0 lets any user switch; any other value allows it only for a
     * teacher whose login model has teacherSwitchable equal to 1. Example: consistency 1 with a
     * student gives false, so setLinkType returns false.
     */
    private void updateLinkSwitchable() {
        LPUserType userType = sdkContext.getCurrentUser().getType();
        switch (sdkContext.getPartnerConfig().liveLinkTypeConsistency) {
            case 0:
                linkSwitchable = true;
                break;
            default:
                if (userType == LPUserType.Teacher) {
                    linkSwitchable = sdkContext.getRoomLoginModel().teacherSwitchable == 1;
                } else {
                    linkSwitchable = false;
                }
        }
    }

    /**
     * Without a session this only sends a publish request, and the stream starts when
     * onMediaPublishRes calls publish() again. With a session, the stream name uses room id, user
     * id and publishIndex % 999 (index 1000 gives 1). The TCP URL holds both the address and the
     * stream name, so publishAV gets 0 and an empty name.
     */
    private void publishOnTCP(String roomId, String ip, int port) {
        if (publishRequested) return;
        if (TextUtils.isEmpty(publishSession)) {
            requestPublish();
            return;
        }
        int index = publishIndex % 999;
        streamName = StreamUrlBuilder.buildStreamName(roomId, sdkContext.getCurrentUser().getUserId(), index);
        String url = StreamUrlBuilder.buildTcpUrl(new LPIpAddress(ip, port).getAll(), streamName);
        streamId = livePlayer.publishAV(url, 0, "");
        LPLogger.d(TAG, "publishOnTCP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
        BJFileLog.d(LPRecorderImpl.class, "publishOnTCP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
    }

    /**
     * Only currentDefinition goes into the definition list, so a resolution chosen beforehand
     * reaches the server. preferredCdn is added only when set. publishRequested is set after
     * sending, blocking duplicate requests until the response.
     */
    private void requestPublish() {
        LPMediaPublishReqModel request = new LPMediaPublishReqModel();
        request.definitions = new ArrayList<>();
        request.definitions.add(currentDefinition);
        request.classId = String.valueOf(sdkContext.getRoomInfo().roomId);
        request.userId = sdkContext.getCurrentUser().userId;
        request.linkType = getLinkType();
        request.session = publishSession;
        request.specialCustomer = sdkContext.getPartnerConfig().specialCustomer;
        request.udpForeignProxy = sdkContext.getPartnerConfig().liveUDPForeignProxy;
        request.tcpForeignProxy = sdkContext.getPartnerConfig().liveTCPForeignProxy;
        request.msConfig = sdkContext.getPartnerConfig().msConfig;
        request.userNumber = sdkContext.getCurrentUser().number;
        if (!TextUtils.isEmpty(preferredCdn))
            request.preferredCDN = preferredCdn;
        sdkContext.getRoomServer().requestMediaPublishReq(request);
        publishRequested = true;
    }

    /**
     * Detaches tracks and resets the mic and camera subjects, then asks the server to unpublish.
     * The session is read by that request before it is cleared, so the next publish asks for a new
     * one. Returns whether any track was attached; a muted mic counts, since the player still
     * reports audio attached.
     */
    private boolean stopPublishingInternal() {
        boolean audioAttached = livePlayer.isAudioAttached();
        boolean videoAttached = livePlayer.isVideoAttached();
        if (audioAttached) {
            livePlayer.detachAudio();
            micOnSubject.setParameter(false);
        }
        if (videoAttached) {
            livePlayer.detachVideo();
            videoEnableSubject.setParameter(false);
        }
        audioMuted = false;
        sdkContext.getRoomServer().requestMediaUnPublish(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().userId, publishSession);
        publishSession = null;
        livePlayer.publishAVClose();
        LPLogger.d(TAG, "stopPublishingInternal : publishAVClose");
        BJFileLog.d(LPRecorderImpl.class, "stopPublishingInternal : publishAVClose");
        return videoAttached || audioAttached;
    }

    /**
     * Same session gating as publishOnTCP. The UDP URL holds only ip and port, so the stream name
     * and the user id go to publishAV separately, and the user id must parse as an int.
     */
    private void publishOnUDP(String roomId, String ip, int port) {
        if (publishRequested) return;
        if (TextUtils.isEmpty(publishSession)) {
            requestPublish();
            return;
        }
        int index = publishIndex % 999;
        streamName = StreamUrlBuilder.buildStreamName(roomId, sdkContext.getCurrentUser().getUserId(), index);
        String url = StreamUrlBuilder.buildUdpUrl(ip, port);
        streamId = livePlayer.publishAV(url, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
        LPLogger.d(TAG, "publishOnUDP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
        BJFileLog.d(LPRecorderImpl.class, "publishOnUDP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
    }

    /**
     * After a relogin an active stream is torn down and restarted on the same link and server.
     * Attach state is read first because stopPublishingInternal resets it; isAudioAttached()
     * counts a muted mic as off. With the session cleared, publishOnTCP/UDP here only request a
     * new one.
     */
    private void onReLoginPublish(Integer reloginTimes) {
        if (isPublishing()) {
            boolean videoAttached = isVideoAttached();
            boolean audioAttached = isAudioAttached();
            stopPublishingInternal();
            if (getLinkType() == LPLinkType.TCP) {
                publishOnTCP(String.valueOf(mediaServerInfo.roomId), ip, port);
            } else {
                publishOnUDP(String.valueOf(mediaServerInfo.roomId), ip, port);
            }
            // The player is attached directly, not through attachAudio/attachVideo, so the pending
            // flags do not change here; the mic/camera subjects that stopPublishingInternal turned
            // off are turned on again.
            if (audioAttached) {
                livePlayer.attachAudio();
                micOnSubject.setParameter(true);
            }
            if (videoAttached) {
                livePlayer.attachVideo();
                videoEnableSubject.setParameter(true);
            }
            notifyMediaState(true);
        }
    }

    /**
     * Forwards the deny, already on the main thread, to subscribers of getMediaControlDenySubject.
     */
    private void onRemoteControlDeny(LPResRoomMediaControlModel lpResRoomMediaControlModel) {
        mediaControlDenySubject.onNext(lpResRoomMediaControlModel);
    }

    /**
     * Applies a remote media-control command, delayed 100 ms and delivered on the main thread. The
     * command's mic and camera flags are echoed to the server first. An agreed apply starts
     * publishing if needed and attaches the mic if requested, but does not attach the camera;
     * otherwise publishing stops. mediaControlSubject subscribers get the model last, after local
     * state has changed.
     */
    private void onRemoteControl(LPResRoomMediaControlModel model) {
        // Only while everyone is muted does the command set the per-user flag: audio off marks
        // this user forbidden, audio on clears it.
        if (sdkContext.getGlobalVM().isForbidAll()) {
            sdkContext.getGlobalVM().setForbidMe(!model.isAudioOn() && sdkContext.getGlobalVM().isForbidAll());
        }
        sdkContext.getRoomServer().sendRemoteControl(sdkContext.getCurrentUser().getUserId(), model.isAudioOn(), model.isVideoOn());
        if (model.isApplyAgreed()) {
            if (!isPublishing()) {
                publish();
                BJFileLog.d(LPRecorderImpl.class, "media remote control publish");
            }
            if (model.audio_on && !isAudioAttached()) {
                attachAudio();
                BJFileLog.d(LPRecorderImpl.class, "media remote control attachAudio");
            }
        } else {
            BJFileLog.d(LPRecorderImpl.class, "media remote control stopPublishing");
            stopPublishing();
        }
        mediaControlSubject.onNext(model);
    }

    /**
     * Skipped while a link switch waits for its session, so the detach and attach done by the
     * switch are not reported. Callers pass true when a track was attached or detached and false
     * when only a mute changed.
     */
    private void notifyMediaState(boolean publishStopped) {
        if (!linkTypeChanging)
            sdkContext.getMediaVM().notifyMediaStateChanged(publishStopped);//notify media state
    }

    /**
     * The three local subjects are created here, before their getters can hand them out.
     * Remote-control, deny and publish-response streams are observed on the main thread; relogin
     * is handled on whatever thread emits it.
     */
    private void subscribeObservers() {
        reLoginSubscription = sdkContext.getReLoginPublishSubject().subscribe(this::onReLoginPublish);
        mediaControlSubject = PublishSubject.create();
        mediaRemoteControlSubscription = sdkContext.getRoomServer().getObservableOfMediaRemoteControl()
                .delay(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoteControl);
        mediaControlDenySubject = PublishSubject.create();
        mediaRemoteControlDenySubscription = sdkContext.getRoomServer().getObservableOfMediaRemoteControlDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoteControlDeny);
        publishResSubscription = sdkContext.getRoomServer().getObservableOfMediaPublishRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaPublishRes);
        debugPublishSubject = PublishSubject.create();
        debugPublishSubscription = debugPublishSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDebugMessage);
    }

    /**
     * Completes the local subjects so outside subscribers finish, then disposes every
     * subscription, after which server events no longer reach this recorder.
     */
    private void unSubscribeObservers() {
        mediaControlSubject.onComplete();
        mediaControlDenySubject.onComplete();
        debugPublishSubject.onComplete();
        LPRxUtils.dispose(reLoginSubscription);
        LPRxUtils.dispose(mediaRemoteControlSubscription);
        LPRxUtils.dispose(mediaRemoteControlDenySubscription);
        LPRxUtils.dispose(publishResSubscription);
        LPRxUtils.dispose(debugPublishSubscription);
    }

    /**
     * Reports lag for the current user with the audio play time; nothing happens without a
     * handler.
     */
    void notifyPlayLag(int lastPlayBytes, int audioPlayMs, LPAVListener playEventHandler) {
        if (playEventHandler != null) {
            playEventHandler.onPlayLag(sdkContext.getCurrentUser().userId, audioPlayMs);
        }
    }

    /**
     * Turns the mic on. Audition users are ignored, and a forbidden student, or anyone while all
     * audio is forbidden, gets error -32 instead. Already attached and unmuted is a no-op, and
     * with no session the attach is deferred. With video on and audio muted it unmutes and reports
     * false; with audio detached it attaches and reports true.
     */
    @Override
    public void attachAudio() {
        if (sdkContext.isAudition()) return;
        if ((!sdkContext.isTeacherOrAssistant() && sdkContext.getGlobalVM().isForbidMe())
                || sdkContext.getGlobalVM().getForbidAllAudioStatus()) {
            sdkContext.getRoomErrorListener().onError(new LPError(-32L, "老师禁止打开麦克风"));
            return;
        }
        if (livePlayer == null) return;
        if (livePlayer.isAudioAttached() && !audioMuted) return;
        if (TextUtils.isEmpty(publishSession)) {
            pendingAudioAttach = true;
            return;
        }
        if (isVideoAttached() && audioMuted) {
            BJFileLog.d(LPRecorderImpl.class, "livePlayer unMuteAudio");
            livePlayer.unmuteAudio();
            audioMuted = false;
            notifyMediaState(false);
        } else if (!livePlayer.isAudioAttached()) {
            BJFileLog.d(LPRecorderImpl.class, "livePlayer attachAudio");
            livePlayer.attachAudio();
            audioMuted = false;
            notifyMediaState(true);
        } else if (!audioMuted) {
            return;
        }
        micOnSubject.setParameter(true);
    }

    /**
     * Needs setPreview first, or it throws NullPointerException. It is deferred like audio when no
     * session exists. After the attach, the local display mode is 0 for a Fit aspect ratio and 1
     * otherwise.
     */
    @Override
    public void attachVideo() {
        if (sdkContext.isAudition()) return;
        if (preview == null)
            throw new NullPointerException("cameraGLSurfaceView is null");
        if (livePlayer == null) return;
        if (livePlayer.isVideoAttached()) return;
        if (TextUtils.isEmpty(publishSession)) {
            pendingVideoAttach = true;
            return;
        }
        BJFileLog.d(LPRecorderImpl.class, "attachVideo");
        livePlayer.attachVideo();
        livePlayer.setLocalDisplayMode(cameraView.getAspectRatio() == LPConstants.LPAspectRatio.Fit ? 0 : 1);
        videoEnableSubject.setParameter(true);
        notifyMediaState(true);
    }

    public PublishSubject<LPResRoomMediaControlModel> getMediaControlDenySubject() {
        return mediaControlDenySubject;
    }

    /**
     * Beauty level 0 turns the filter off; openBeautyFilter uses 1.
     */
    @Override
    public void closeBeautyFilter() {
        livePlayer.setBeautyLevel(0);
        beautyFilterSubject.setParameter(false);
    }

    @Override
    public void closeFlashLight() {
        livePlayer.setFlashLightStatus(false);
    }

    /**
     * Turns the mic off. With video on, audio is only muted and audioMuted records it; with video
     * off, audio is detached and a deferred attach is cancelled. Both paths set micOnSubject to
     * false.
     */
    @Override
    public void detachAudio() {
        if (sdkContext.isAudition()) return;
        if (livePlayer == null) return;
        if (!livePlayer.isAudioAttached()) return;
        if (isVideoAttached()) {
            BJFileLog.d(LPRecorderImpl.class, "livePlayer muteAudio");
            livePlayer.muteAudio();
            audioMuted = true;
            notifyMediaState(false);
        } else {
            BJFileLog.d(LPRecorderImpl.class, "livePlayer detachAudio");
            livePlayer.detachAudio();
            pendingAudioAttach = false;
            notifyMediaState(true);
        }
        micOnSubject.setParameter(false);
    }

    /**
     * Turns the camera off. A muted mic is detached too, since the mute only lasts while video is
     * on. Example: with video on and the mic muted, detachVideo leaves neither track attached and
     * audioMuted false.
     */
    @Override
    public void detachVideo() {
        if (sdkContext.isAudition()) return;
        if (livePlayer == null) return;
        if (!livePlayer.isVideoAttached()) return;
        BJFileLog.d(LPRecorderImpl.class, "detachVideo");
        livePlayer.detachVideo();
        pendingVideoAttach = false;
        if (livePlayer.isAudioAttached() && audioMuted) {
            livePlayer.detachAudio();
            audioMuted = false;
            pendingAudioAttach = false;
        }
        videoEnableSubject.setParameter(false);
        notifyMediaState(true);
    }

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public boolean getCameraOrientation() {
        return cameraOrientation;
    }

    @Override
    public LPCameraView getCameraView() {
        return cameraView;
    }

    @Override
    public PublishSubject<DebugLinkModel> getDebugPublishSubject() {
        return debugPublishSubject;
    }

    /**
     * A debug link's type, when set, overrides the server-chosen link type.
     */
    @Override
    public LPConstants.LPLinkType getLinkType() {
        return debugLinkModel != null ? debugLinkModel.linkType : linkTypeSubject.getParameter();
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    /**
     * Fixed at _720, the same upper bound that setCaptureVideoDefinition clamps to.
     */
    @Override
    public LPResolutionType getMaxVideoDefinition() {
        return LPResolutionType._720;
    }

    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlSubject;
    }

    @Override
    public Flowable<Boolean> getObservableDebugStateUI() {
        return this.debugStateSubject.newObservableOfParameterChanged();
    }

    @Override
    public Observable<byte[]> getObservableOfAudioData() {
        return audioDataSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Flowable<Boolean> getObservableOfBeautyFilterChange() {
        return beautyFilterSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Boolean> getObservableOfCameraOn() {
        return videoEnableSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return linkTypeSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Boolean> getObservableOfMicOn() {
        return micOnSubject.newObservableOfParameterChanged();
    }

    /**
     * Emits nothing and completes at once, as do the packet-loss and screenshot streams below.
     */
    @Override
    public Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality() {
        return Flowable.empty();
    }

    @Override
    public Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate() {
        return Flowable.empty();
    }

    @Override
    public Flowable<LPResolutionType> getObservableOfVideoDefinition() {
        return videoDefinitionSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot() {
        return Flowable.empty();
    }

    @Override
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolume() {
        return sdkContext.getMediaVM().getObservableOfVolumeLevel();
    }

    @Override
    public View getPreview() {
        return preview;
    }

    @Override
    public int getPublishIndex() {
        return publishIndex;
    }

    @Override
    public String getPublishSession() {
        return publishSession;
    }

    /**
     * Reuses one model, refreshing width and height from the player on each call, so a result held
     * from an earlier call changes too.
     */
    @Override
    public LPMediaResolutionModel getResolution() {
        if (resolutionModel == null)
            resolutionModel = new LPMediaResolutionModel(livePlayer.getVideoWidth(), livePlayer.getVideoHeight());
        else {
            resolutionModel.height = livePlayer.getVideoHeight();
            resolutionModel.width = livePlayer.getVideoWidth();
        }
        return resolutionModel;
    }

    @Override
    public int getStreamId() {
        return streamId;
    }

    @Override
    public String getStreamName() {
        return streamName;
    }

    /**
     * Debug address when set, otherwise the server address; the tag is always the stored one, even
     * for a debug link.
     */
    @Override
    public LPIpAddress getUpLinkServer() {
        LPIpAddress server;
        if (debugLinkModel != null) {
            server = new LPIpAddress(debugLinkModel.ip, debugLinkModel.port);
        } else {
            server = new LPIpAddress(ip, port);
        }
        server.tag = tag;
        return server;
    }

    /**
     * A stream id of -1 means nothing was published, so no info is returned.
     */
    @Override
    public LivePlayerInfo getUpStreamInfo(int streamId) {
        if (streamId == -1) return null;
        return livePlayer.getStreamInfo(streamId);
    }

    @Override
    public LPResolutionType getVideoDefinition() {
        return videoDefinitionSubject.getParameter();
    }

    /**
     * Detaching and reattaching restarts the video track on the player; nothing happens while
     * video is off.
     */
    @Override
    public void invalidVideo() {
        if (livePlayer == null) return;
        if (!livePlayer.isVideoAttached()) return;
        livePlayer.detachVideo();
        livePlayer.attachVideo();
    }

    /**
     * A muted mic reports false, though the player still has audio attached.
     */
    @Override
    public boolean isAudioAttached() {
        if (livePlayer == null) return false;
        return !audioMuted && livePlayer.isAudioAttached();
    }

    @Override
    public boolean isBeautyFilterOn() {
        return beautyFilterSubject.getParameter();
    }

    @Override
    public boolean isPublishing() {
        if (livePlayer == null) return false;
        return livePlayer.isPublishing();
    }

    @Override
    public boolean isVideoAttached() {
        if (livePlayer == null) return false;
        return livePlayer.isVideoAttached();
    }

    @Override
    public void openBeautyFilter() {
        livePlayer.setBeautyLevel(1);
        beautyFilterSubject.setParameter(true);
    }

    @Override
    public void openFlashLight() {
        livePlayer.setFlashLightStatus(true);
    }

    /**
     * A debug link takes precedence with its own address; otherwise the current link type is used
     * with the address from the last response. With no session the helper only requests one, so
     * starting takes two passes: this call, then the one from onMediaPublishRes. The link subject
     * is then set to the type just used.
     */
    @Override
    public void publish() {
        if (sdkContext.isAudition()) return;
        if (debugLinkModel != null) {
            //开启自定义链路
            String roomId = String.valueOf(mediaServerInfo.roomId);
            String ip = debugLinkModel.ip;
            int port = debugLinkModel.port;
            if (debugLinkModel.linkType == LPConstants.LPLinkType.TCP) {
                publishOnTCP(roomId, ip, port);
            } else {
                publishOnUDP(roomId, ip, port);
            }
        } else if (linkTypeSubject.getParameter() == LPConstants.LPLinkType.TCP) {
            publishOnTCP(String.valueOf(mediaServerInfo.roomId), ip, port);
            linkTypeSubject.setParameter(LPConstants.LPLinkType.TCP);
        } else {
            publishOnUDP(String.valueOf(mediaServerInfo.roomId), ip, port);
            linkTypeSubject.setParameter(LPConstants.LPLinkType.UDP);
        }
        //尚未推流时通知 Player
        if (sdkContext.getAVManager().getPlayer() instanceof LPPlayerImpl && !isPublishing()) {
            ((LPPlayerImpl) sdkContext.getAVManager().getPlayer()).onRecorderPublishNotStarted();
        }
    }

    /**
     * Unsubscribing first means no server event can restart publishing during teardown; an active
     * stream is then stopped.
     */
    @Override
    public void release() {
        unSubscribeObservers();
        if (livePlayer.isPublishing()) {
            stopPublishing();
        }
    }

    /**
     * Clamps by type value to the LOW.._720 range: above _720 it applies _720 and returns -38,
     * below LOW it applies LOW and returns -37. An in-range type returns null, which means
     * success.
     */
    @Override
    public LPError setCaptureVideoDefinition(LPResolutionType resolutionType) {
        if (resolutionType.getTypeVaule() > LPResolutionType._720.getTypeVaule()) {
            switchResolution(LPResolutionType._720);
            return LPError.getNewError(-38L, "超出可设置分辨率范围，已设置最高分辨率");
        } else if (resolutionType.getTypeVaule() < LPResolutionType.LOW.getTypeVaule()) {
            switchResolution(LPResolutionType.LOW);
            return LPError.getNewError(-37L, "超出可设置分辨率范围，已设置最低分辨率");
        }
        switchResolution(resolutionType);
        return null;
    }

    /**
     * Returns false unless switching is allowed and no debug link is set. While publishing, the
     * switch is a full restart: tracks detached, server unpublished, session cleared, stream
     * closed, then a new session requested. true means the switch was accepted, not that the new
     * stream is up.
     */
    @Override
    public boolean setLinkType(LPLinkType linkType) {
        if (linkSwitchable && debugLinkModel == null) {
            // Moving to UDP drops the CDN preference recorded by setTcpWithCdn, so later requests
            // do not send it.
            if (linkType == LPLinkType.UDP)
                preferredCdn = null;
            // While publishing, observers are notified later, from onMediaPublishRes, once the new
            // session exists; otherwise no publish response is awaited and they are notified at once.
            if (isPublishing()) {
                linkTypeSubject.setParameterWithoutNotify(linkType);
                linkTypeChanging = true;
            } else {
                linkTypeSubject.setParameter(linkType);
            }
            BJFileLog.d(LPRecorderImpl.class, "setLinkType " + linkType);
            if (isPublishing()) {
                boolean audioAttached = livePlayer.isAudioAttached();
                boolean videoAttached = livePlayer.isVideoAttached();
                if (audioAttached)
                    livePlayer.detachAudio();
                if (videoAttached)
                    livePlayer.detachVideo();

                sdkContext.getRoomServer().requestMediaUnPublish(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().userId, publishSession);
                publishSession = null;
                livePlayer.publishAVClose();

                //indexChange 为 0 时推流索引递增
                if(sdkContext.getPartnerConfig().avConfig.indexChange == 0){
                    publishIndex++;
                }

                // publishSession was just cleared, so this only sends a publish request, and the
                // attach calls below are deferred until the response.
                if (linkType == LPLinkType.TCP) {
                    publishOnTCP(String.valueOf(mediaServerInfo.roomId), ip, port);
                } else {
                    publishOnUDP(String.valueOf(mediaServerInfo.roomId), ip, port);
                }
                // A muted track was detached above and stays off, so the mute flag does not outlive
                // it; only an unmuted one is attached again.
                if (audioAttached && !audioMuted) attachAudio();
                audioMuted = false;
                if (videoAttached) attachVideo();
            }
        } else {
            LPLogger.d(TAG, "setLinkType : " + linkSwitchable + " ; " + (debugLinkModel != null));
            return false;
        }
        return true;
    }

    /**
     * SURFACE_VIEW gets a GL surface view with setZOrderMediaOverlay(true), so it draws above
     * other surfaces in the window; other types get a texture view. The view becomes the player's
     * local preview and is placed in cameraView; attachVideo needs this first.
     */
    @Override
    public void setPreview(LPCameraView cameraView) {
        if (cameraView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW) {
            CameraGLSurfaceView surfaceView = new CameraGLSurfaceView(cameraView.getContext());
            surfaceView.setZOrderMediaOverlay(true);
            preview = surfaceView;
            livePlayer.setLocalPreview(surfaceView);
        } else {
            CameraGLTextureView textureView = new CameraGLTextureView(cameraView.getContext());
            preview = textureView;
            livePlayer.setLocalPreview(textureView);
        }
        cameraView.setHolderView(preview);
        this.cameraView = cameraView;
    }

    /**
     * The CDN already preferred returns false with no switch. Otherwise the CDN is stored before
     * setLinkType so requestPublish sends it, and it stays stored even when setLinkType refuses.
     */
    @Override
    public boolean setTcpWithCdn(String cdnDomain) {
        if (cdnDomain.equals(preferredCdn)) return false;
        preferredCdn = cdnDomain;
        return setLinkType(LPConstants.LPLinkType.TCP);
    }

    /**
     * Acts only while the player is publishing; media state is reported only when a track had been
     * attached.
     */
    @Override
    public void stopPublishing() {
        if (isPublishing()) {
            LPLogger.d(TAG, "stopPublishing");
            BJFileLog.d(LPRecorderImpl.class, "stopPublishing");
            if (stopPublishingInternal())
                notifyMediaState(true);
            //停止推流后通知 Player
            if (sdkContext.getAVManager().getPlayer() instanceof LPPlayerImpl) {
                ((LPPlayerImpl) sdkContext.getAVManager().getPlayer()).onRecorderPublishStopped();
            }
        }
    }

    @Override
    public void switchCamera() {
        if (sdkContext.isAudition()) return;
        livePlayer.switchCamera();
        cameraOrientation = !cameraOrientation;
    }

    /**
     * Publishes again straight to the given UDP server, with no unpublish or server round trip,
     * keeping the current session. The address replaces ip and port and also becomes the tag;
     * invalidVideo then restarts the video track.
     */
    @Override
    public void switchUDPLink(String ip, int port) {
        int index = publishIndex % 999;
        String roomId = String.valueOf(sdkContext.getRoomInfo().roomId);
        String userId = sdkContext.getCurrentUser().getUserId();
        String streamName = StreamUrlBuilder.buildStreamName(roomId, userId, index);
        String url = StreamUrlBuilder.buildUdpUrl(ip, port);
        this.ip = ip;
        this.tag = ip;
        this.port = port;
        streamId = livePlayer.publishAV(url, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
        invalidVideo();
    }

    @Override
    public void takeVideoScreenshot(String filePath) {

    }

    /**
     * Handles debug-panel commands on the main thread: a link switch, an audio/video toggle, or an
     * uplink type change.
     */
    private void onDebugMessage(DebugLinkModel model) {
        LPLogger.d(TAG, "mDebugPublishSubject : accept");
        // A debug link switch stores the link and, if publishing, restarts on it with the previous
        // audio and video state; a muted mic counts as off, since stopPublishingInternal clears
        // the mute flag.
        if (model.switchType == DebugLinkModel.DebugSwitchType.TYPE_DEBUG_LINK_SWITCH) {
            debugLinkModel = model;
            if (!isPublishing()) return;
            boolean audioAttached = isAudioAttached();
            boolean videoAttached = livePlayer.isVideoAttached();
            //停止推流
            stopPublishingInternal();
            publishSession = null;
            //重新推流
            publish();
            // With the session cleared, publish() above only requested one, so these attaches are
            // deferred to onMediaPublishRes.
            if (audioAttached) attachAudio();
            if (videoAttached) attachVideo();
        } else if (model.switchType == DebugLinkModel.DebugSwitchType.TYPE_DEBUG_AV_SWITCH) {
            if (model.videoOn) {
                if (!isVideoAttached()) {
                    debugStateSubject.setParameter(true);
                }
            } else {
                if (isVideoAttached()) {
                    debugStateSubject.setParameter(false);
                }
            }

            if (model.audioOn) {
                if (!isAudioAttached()) {
                    attachAudio();
                }
            } else {
                if (isAudioAttached()) {
                    detachAudio();
                }
            }
        } else if (model.switchType == DebugLinkModel.DebugSwitchType.TYPE_DEBUG_SWITCH_UPLINK) {
            setLinkType(model.linkType);
        }
    }

    /**
     * Handles a server-pushed link change. Switching is forced on so setLinkType cannot refuse on
     * that ground, though a debug link still blocks it. The partner rule is then applied again,
     * using the model's teacherSwitchable instead of the login model's.
     */
    public void onLinkTypeChange(LPResRoomLinkTypeChangeModel model) {
        if (sdkContext == null) return;
        linkSwitchable = true;
        setLinkType(model.linkType);
        switch (sdkContext.getPartnerConfig().liveLinkTypeConsistency) {
            case 0:
                linkSwitchable = true;
                break;
            default:
                LPUserType userType = sdkContext.getCurrentUser().getType();
                if (userType == LPUserType.Teacher) {
                    linkSwitchable = model.teacherSwitchable == 1;
                } else {
                    linkSwitchable = false;
                }
                break;
        }
    }

    /**
     * Maps LOW, HIGH and _720 to player capture levels 1, 2 and 3 and the matching request
     * definition; other types fall back to LOW. Attached video is detached and reattached so
     * capture restarts. The new definition goes out only with the next publish request, not in the
     * current session.
     */
    private void switchResolution(LPResolutionType resolutionType) {
        switch (resolutionType) {
            case HIGH:
                livePlayer.setCaptureVideoDefinition(2);
                currentDefinition = highDefinition;
                break;
            case _720:
                livePlayer.setCaptureVideoDefinition(3);
                currentDefinition = definition720;
                break;
            case LOW:
            default:
                livePlayer.setCaptureVideoDefinition(1);
                currentDefinition = stdDefinition;
                break;
        }

        BJFileLog.d(LPRecorderImpl.class, "switchResolution " + currentDefinition);
        if (livePlayer.isVideoAttached()) {
            livePlayer.detachVideo();
            livePlayer.attachVideo();
        }
        videoDefinitionSubject.setParameter(resolutionType);
    }
}
