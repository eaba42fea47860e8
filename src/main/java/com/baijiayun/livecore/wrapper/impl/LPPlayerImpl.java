/*
 * Plays remote streams only when built with an RTC engine. playVideo creates a canvas, stores it
 * per media id and subscribes; the AV manager's observer then calls onRemoteVideoAvailable to play
 * onto that canvas, and the other hooks notify listeners. Per-user volume and quality subjects are
 * created lazily, so callers can subscribe before the first event arrives. Without an engine, the
 * play calls do nothing and close only notifies listeners.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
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
 * 播放远端音视频：RTC 房间里订阅对方的流并把视频画到 LPVideoView 中，记录正在播放的流并回调监听者；
 * 音量、网络质量与下行丢包由 AV 管理器按用户填入。
 */
public class LPPlayerImpl implements LPPlayer {
    private static final String TAG = "LPPlayerImpl";
    private final BJYRtcEngine rtcEngine;
    /**
     * Iteration reads a snapshot, so a listener can be added while a callback loop is running.
     */
    private final List<LPPlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A media id has an entry only between playVideo and playAVClose.
     */
    private final Map<String, BJYRtcEngine.BJYVideoCanvas> canvases = new ConcurrentHashMap<>();
    private final Map<String, LPKVOSubject<LPConstants.VolumeLevel>> volumeSubjects = new ConcurrentHashMap<>();
    private final Map<String, LPKVOSubject<LPConstants.MediaNetworkQuality>> qualitySubjects = new ConcurrentHashMap<>();
    private final PublishSubject<BJYRtcEventObserver.RemoteStreamStats> downLinkLossRateSubject = PublishSubject.create();

    /**
     * @param rtcEngine RTC 房间的引擎，原生推流的房间为 null
     */
    LPPlayerImpl(BJYRtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

    @Override
    public void playVideo(String mediaId, LPVideoView videoView) {
        if (rtcEngine != null) {
            BJYRtcEngine.BJYVideoCanvas canvas = rtcEngine.createVideoCanvas(true);
            // Afterwards the view holds only this canvas; anything shown before is removed.
            videoView.removeAllViews();
            videoView.addView(canvas.getCanvas());
            // Replacing the canvas for the same media id disposes the old one, so only one stays
            // live per id.
            BJYRtcEngine.BJYVideoCanvas old = canvases.put(mediaId, canvas);
            if (old != null) old.dispose();
            // 远端视频可用时才播放（onRemoteVideoAvailable），画出首帧时回调监听者
            rtcEngine.subscribe(mediaId, true, true, 0);
        }
    }

    @Override
    public void playAudio(String mediaId) {
        // Audio only: no canvas is stored, so onRemoteVideoAvailable plays nothing for this id.
        if (rtcEngine != null) rtcEngine.subscribe(mediaId, true, false, 0);
    }

    void onRemoteVideoAvailable(String mediaId) {
        BJYRtcEngine.BJYVideoCanvas canvas = canvases.get(mediaId);
        // A missing canvas means playVideo was never called for this id, or the stream was closed,
        // so nothing is played.
        if (canvas != null) rtcEngine.play(mediaId, canvas, 0);
    }

    void onFirstFrameAvailable(String mediaId) {
        for (LPPlayerListener listener : listeners) {
            listener.onReadyToPlay(mediaId);
            listener.onPlayVideoSuccess(mediaId);
        }
    }

    void onRemoteAudioAvailable(String mediaId) {
        for (LPPlayerListener listener : listeners) {
            listener.onPlayAudioSuccess(mediaId);
        }
    }

    @Override
    public void playAVClose(String mediaId) {
        if (rtcEngine != null) {
            rtcEngine.playAVClose(mediaId, 0);
            rtcEngine.unsubscribe(mediaId, 0);
        }
        // This runs in both modes, and listeners get onPlayClose even if nothing was playing.
        BJYRtcEngine.BJYVideoCanvas canvas = canvases.remove(mediaId);
        if (canvas != null) canvas.dispose();
        for (LPPlayerListener listener : listeners) {
            listener.onPlayClose(mediaId);
        }
    }

    @Override
    public void addPlayerListener(LPPlayerListener listener) {
        listeners.add(listener);
    }

    LPKVOSubject<LPConstants.VolumeLevel> getVolumeSubject(String userId) {
        // A new subject starts at NONE; the AV manager and getObservableOfVolume share the same
        // instance per user.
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
        // Creates the subject if it is absent, so the manager's later setParameter calls reach
        // this observable.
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
        // Closes each stream that has a canvas (the concurrent map tolerates removal during
        // iteration), then clears the listeners, so they still receive onPlayClose first.
        for (String mediaId : canvases.keySet()) {
            playAVClose(mediaId);
        }
        listeners.clear();
    }
}
