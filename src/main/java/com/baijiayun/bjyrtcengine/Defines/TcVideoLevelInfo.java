/*
 * Holds a video size with an optional minimum bitrate and frame rate; it either builds an encoder
 * parameter or tracks the last size seen for a remote stream.
 */
package com.baijiayun.bjyrtcengine.Defines;

import rtc.tencent.engine.VideoEncParam;

/**
 * Tc 引擎的视频质量等级：分辨率、最小码率、最大帧率；也用来记录远端流上次的分辨率
 */
public class TcVideoLevelInfo {
    private int width;
    private int height;
    private int minBitrate;
    private int maxFps;

    public TcVideoLevelInfo(int w, int h, int minBitrate, int maxFps) {
        this.width = w;
        this.height = h;
        this.minBitrate = minBitrate;
        this.maxFps = maxFps;
    }

    public TcVideoLevelInfo(int w, int h) {
        // Minimum bitrate and frame rate are 0 when only a size is tracked.
        this(w, h, 0, 0);
    }

    public VideoEncParam getVidenEncParam() {
        return new VideoEncParam(width, height, minBitrate, maxFps);
    }

    /**
     * 与记录的分辨率比较，并记录新的分辨率
     */
    public boolean isVideoResolutionChanged(int w, int h) {
        // For example, if 640x480 is stored, (640, 360) returns true and stores 640x360; calling
        // again with (640, 360) returns false.
        boolean changed = w != width || h != height;
        width = w;
        height = h;
        return changed;
    }
}
