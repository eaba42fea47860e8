// Stand-in for the native audio/video player and publisher (a device-level engine that cannot be
// had here): it keeps what was asked of it (stream, attached tracks, capture size) and reports it
// back, without capturing or sending any media; the preview, camera and filter settings do nothing.
// A stream opened again after a close reports the gap as a play lag.
package com.baijia.baijiashilian.liveplayer;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class LivePlayer {
    public interface LivePlayerListener {
        void onPlayLag(int lastPlayBytes, int audioPlayMs);
    }

    private static final int[][] CAPTURE_SIZES = {{320, 240}, {640, 480}, {1280, 720}};
    private final Map<Integer, LivePlayerInfo> streams = new HashMap<>();
    private int nextStreamId;
    private int publishingStreamId = -1;
    private boolean audioAttached, videoAttached, audioMuted;
    private int captureDefinition = 1;
    private LivePlayerListener listener;
    private long closedAt;

    public LivePlayer(Context context) {
    }

    public void setLivePlayerListener(LivePlayerListener listener) {
        this.listener = listener;
    }

    /** Opens the uplink stream; returns its id, or -1 when the url is empty. */
    public int publishAV(String url, int uid, String streamName) {
        if (url == null || url.isEmpty()) return -1;
        LivePlayerInfo info = new LivePlayerInfo();
        info.streamId = nextStreamId++;
        info.url = url;
        info.uid = uid;
        info.streamName = streamName;
        streams.put(info.streamId, info);
        publishingStreamId = info.streamId;
        if (closedAt > 0 && listener != null) listener.onPlayLag(0, (int) (System.currentTimeMillis() - closedAt));
        return info.streamId;
    }

    public void publishAVClose() {
        if (publishingStreamId != -1) closedAt = System.currentTimeMillis();
        publishingStreamId = -1;
        audioAttached = false;
        videoAttached = false;
        audioMuted = false;
    }

    public boolean isPublishing() {
        return publishingStreamId != -1;
    }

    public LivePlayerInfo getStreamInfo(int streamId) {
        LivePlayerInfo info = streams.get(streamId);
        if (info != null && streamId == publishingStreamId) {
            info.audioOn = audioAttached && !audioMuted;
            info.videoOn = videoAttached;
            info.width = getVideoWidth();
            info.height = getVideoHeight();
        }
        return info;
    }

    public void attachAudio() {
        audioAttached = true;
        audioMuted = false;
    }

    public void detachAudio() {
        audioAttached = false;
        audioMuted = false;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void muteAudio() {
        audioMuted = true;
    }

    public void unmuteAudio() {
        audioMuted = false;
    }

    public void attachVideo() {
        videoAttached = true;
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void setLocalPreview(View view) {
    }

    /** 0 fit, 1 fill */
    public void setLocalDisplayMode(int mode) {
    }

    /** 1 std 320x240, 2 high 640x480, 3 720p */
    public void setCaptureVideoDefinition(int definition) {
        captureDefinition = Math.max(1, Math.min(3, definition));
    }

    public int getVideoWidth() {
        return videoAttached ? CAPTURE_SIZES[captureDefinition - 1][0] : 0;
    }

    public int getVideoHeight() {
        return videoAttached ? CAPTURE_SIZES[captureDefinition - 1][1] : 0;
    }

    public void setBeautyLevel(int level) {
    }

    public void setFlashLightStatus(boolean on) {
    }

    public void switchCamera() {
    }

    public void release() {
        publishAVClose();
        streams.clear();
    }
}
