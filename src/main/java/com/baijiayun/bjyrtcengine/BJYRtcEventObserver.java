/*
 * Event callbacks with empty default bodies, so a subclass overrides only what it needs. Adapters
 * and event handlers call them, and BJYAdapter posts them to the main thread. The two nested stats
 * classes are plain field holders; fields an adapter doesn't fill stay 0 or null.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;

import java.util.HashMap;

/**
 * 引擎事件回调，上层按需重写
 */
public abstract class BJYRtcEventObserver {

    /**
     * Filled differently by each source: BJYAdapter sets only uid and sessType, while
     * AgoraEventHandler also sets size and video loss rate.
     */
    public static class RemoteStreamStats {
        public String uid;
        public int width;
        public int height;
        public int fps;
        public int receivedVideoBitrate;
        public int receivedAudioBitrate;
        public double receivedVideoLostRate;
        public double receivedAudioLossRate;
        public BJYRtcCommon.BJYSessionType sessType;
    }

    /**
     * BJYAdapter truncates its fractional frame rate and bitrates to int when it fills these
     * fields.
     */
    public static class LocalStreamStats {
        public int width;
        public int height;
        public int fpsSent;
        public int videoBitrateSent;
        public int audioBitrateSent;
        public double videoPacketsLostRateSent;
        public double audioPacketsLostRateSent;
        public BJYRtcCommon.BJYSessionType sessionType;
    }

    public void onOccurError(BJYRtcErrors error) {
    }

    public void onJoinRoomResult(int result) {
    }

    public void onPublishResult(int sessionType, String uid) {
    }

    public void onUnpublishResult(int sessionType, String uid) {
    }

    public void onSubscribeResult(int sessionType, String uid, String status) {
    }

    public void onUnsubscribeResult(int sessionType, String uid) {
    }

    public void onRemoteVideoAvailable(String uid, int sessionType) {
    }

    public void onRemoteAudioAvailable(String uid, int sessionType) {
    }

    /**
     * Sent when a view bound by play draws its first frame.
     */
    public void onFirstFrameAvailable(String uid, int sessionType) {
    }

    /**
     * tag is the user id given to saveScreenshot; filePath is the PNG that was written.
     */
    public void onScreenshotReady(String tag, String filePath) {
    }

    public void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid) {
    }

    public void onTencentRtcLag() {
    }

    public void onRemoteStreamStats(String uid, RemoteStreamStats stats) {
    }

    public void onLocalStreamStats(LocalStreamStats stats) {
    }

    public void onStreamInfo(HashMap<String, String> info) {
    }

    /**
     * key 为流 id，本地推流为 "0"；value 为 0~255 的音量
     */
    public void onAudioVolumeIndication(HashMap<String, String> volumes) {
    }

    public void onNetworkQuality(String uid, int upLinkQuality, int downLinkQuality) {
    }
}
