/*
 * Immutable pair of the last local audio and video flags, fixed when it is constructed.
 */
package com.baijiayun.groupclassui.model;

/**
 * 本地音视频最近一次的开关状态
 */
public class LastLocalAVStateModel {
    public final boolean audioOn;
    public final boolean videoOn;

    public LastLocalAVStateModel(boolean audioOn, boolean videoOn) {
        this.audioOn = audioOn;
        this.videoOn = videoOn;
    }
}
