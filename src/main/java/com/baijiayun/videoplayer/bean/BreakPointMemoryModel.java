/*
 * A resume-playback record in seconds. Equality and hash use only videoId, so two records for one
 * video with different pos or duration count as the same entry in sets and maps.
 */
package com.baijiayun.videoplayer.bean;

/**
 * 断点记忆记录,位置与时长单位为秒; 以 videoId 判等
 */
public class BreakPointMemoryModel {
    public long videoId;
    public int pos;
    public int duration;

    public BreakPointMemoryModel(long videoId, int pos, int duration) {
        this.videoId = videoId;
        this.pos = pos;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BreakPointMemoryModel && ((BreakPointMemoryModel) o).videoId == videoId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(videoId);
    }
}
