/*
 * Contract for the local capture and publish pipeline. It covers audio and video attach and
 * detach, publishing, camera and preview control, beauty filter and flash, resolution, uplink
 * selection and screenshots, plus Flowables that report state changes.
 */
package com.baijiayun.livecore.wrapper;

import android.view.View;

import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 本地音视频推流：原生播放器（LPRecorderImpl）或 RTC 引擎（LPRTCRecorderImpl）。
 */
public interface LPRecorder {
    /**
     * Audio and video have separate attach and detach methods, queried through isAudioAttached and
     * isVideoAttached.
     */
    void attachAudio();

    void attachVideo();

    void detachAudio();

    void detachVideo();

    boolean isAudioAttached();

    boolean isVideoAttached();

    /**
     * LPMediaViewModel sends isPublishing, both attach flags, getPublishSession and
     * getPublishIndex to the room, so these must reflect the current state whenever it syncs.
     */
    boolean isPublishing();

    void publish();

    void stopPublishing();

    void release();

    void setPreview(LPCameraView cameraView);

    LPCameraView getCameraView();

    <T extends View> T getPreview();

    void openBeautyFilter();

    void closeBeautyFilter();

    boolean isBeautyFilterOn();

    void openFlashLight();

    void closeFlashLight();

    void switchCamera();

    int getCameraCount();

    boolean getCameraOrientation();

    /**
     * Reports its outcome as an LPError value rather than a boolean.
     */
    LPError setCaptureVideoDefinition(LPConstants.LPResolutionType resolutionType);

    LPConstants.LPResolutionType getVideoDefinition();

    LPConstants.LPResolutionType getMaxVideoDefinition();

    LPMediaResolutionModel getResolution();

    void invalidVideo();

    /**
     * Returns nothing, while LPVideoScreenshot values are exposed through
     * getObservableOfVideoScreenshot.
     */
    void takeVideoScreenshot(String path);

    /**
     * setLinkType and setTcpWithCdn return a boolean result. switchUDPLink returns nothing and
     * takes the ip and port that DebugLinkModel carries.
     */
    boolean setLinkType(LPConstants.LPLinkType linkType);

    LPConstants.LPLinkType getLinkType();

    boolean setTcpWithCdn(String cdnDomain);

    void switchUDPLink(String ip, int port);

    LPIpAddress getUpLinkServer();

    LivePlayerInfo getUpStreamInfo(int streamId);

    String getPublishSession();

    int getPublishIndex();

    int getStreamId();

    String getStreamName();

    /**
     * LPSpeakQueueViewModel returns this subject directly as its media-control stream.
     */
    PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject();

    Flowable<Boolean> getObservableOfMicOn();

    Flowable<Boolean> getObservableOfCameraOn();

    Flowable<Boolean> getObservableOfBeautyFilterChange();

    Flowable<LPConstants.VolumeLevel> getObservableOfVolume();

    Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality();

    Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate();

    Flowable<LPConstants.LPLinkType> getObservableOfLinkType();

    Flowable<LPConstants.LPResolutionType> getObservableOfVideoDefinition();

    Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot();

    /**
     * Unlike the Flowable state streams above, audio data comes as an Observable of byte arrays.
     */
    Observable<byte[]> getObservableOfAudioData();
}
