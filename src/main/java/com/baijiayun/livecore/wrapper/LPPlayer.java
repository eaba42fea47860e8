/*
 * Contract for playing remote users' media into views, reporting per-user volume and network
 * quality, and releasing playback.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import io.reactivex.Observable;

/**
 * 播放房间内其他用户的音视频，mediaId 对主摄像头流即用户 id。
 */
public interface LPPlayer {
    /**
     * Video needs a target view, audio needs none, and playAVClose takes only the media id.
     */
    void playVideo(String mediaId, LPVideoView videoView);

    void playAudio(String mediaId);

    void playAVClose(String mediaId);

    void addPlayerListener(LPPlayerListener listener);

    Observable<LPConstants.VolumeLevel> getObservableOfVolume(String userId);

    Observable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String userId);

    /**
     * Unlike the per-user getters, downlink loss stats take no user id.
     */
    Observable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate();

    void release();
}
