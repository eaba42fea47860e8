package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 播放远端音视频：记录正在播放的流并回调监听者；音量、网络质量与下行丢包由 AV 管理器按用户填入。
 */
public class LPPlayerImpl implements LPPlayer {
    private static final String TAG = "LPPlayerImpl";
    private final List<LPPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, LPVideoView> videoViews = new ConcurrentHashMap<>();
    private final Map<String, LPKVOSubject<LPConstants.VolumeLevel>> volumeSubjects = new ConcurrentHashMap<>();
    private final Map<String, LPKVOSubject<LPConstants.MediaNetworkQuality>> qualitySubjects = new ConcurrentHashMap<>();
    private final PublishSubject<BJYRtcEventObserver.RemoteStreamStats> downLinkLossRateSubject = PublishSubject.create();

    @Override
    public void playVideo(String mediaId, LPVideoView videoView) {
        videoViews.put(mediaId, videoView);
        for (LPPlayerListener listener : listeners) {
            listener.onReadyToPlay(mediaId);
            listener.onPlayVideoSuccess(mediaId);
        }
    }

    @Override
    public void playAudio(String mediaId) {
        for (LPPlayerListener listener : listeners) {
            listener.onPlayAudioSuccess(mediaId);
        }
    }

    @Override
    public void playAVClose(String mediaId) {
        videoViews.remove(mediaId);
        for (LPPlayerListener listener : listeners) {
            listener.onPlayClose(mediaId);
        }
    }

    @Override
    public void addPlayerListener(LPPlayerListener listener) {
        listeners.add(listener);
    }

    LPKVOSubject<LPConstants.VolumeLevel> getVolumeSubject(String userId) {
        return volumeSubjects.computeIfAbsent(userId, k -> new LPKVOSubject<>(LPConstants.VolumeLevel.NONE));
    }

    LPKVOSubject<LPConstants.MediaNetworkQuality> getNetworkQualitySubject(String userId) {
        return qualitySubjects.computeIfAbsent(userId, k -> new LPKVOSubject<>());
    }

    PublishSubject<BJYRtcEventObserver.RemoteStreamStats> getDownLinkLossRateSubject() {
        return downLinkLossRateSubject;
    }

    @Override
    public Observable<LPConstants.VolumeLevel> getObservableOfVolume(String userId) {
        return getVolumeSubject(userId).newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String userId) {
        return getNetworkQualitySubject(userId).newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate() {
        return downLinkLossRateSubject;
    }

    void onRecorderPublishNotStarted() {
        LPLogger.d(TAG, "recorder publish not started");
    }

    void onRecorderPublishStopped() {
        LPLogger.d(TAG, "recorder publish stopped");
    }

    @Override
    public void release() {
        for (String mediaId : videoViews.keySet()) {
            playAVClose(mediaId);
        }
        listeners.clear();
    }
}
