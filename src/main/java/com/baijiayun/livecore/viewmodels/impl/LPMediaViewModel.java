/*
 * Reports the local publisher's state to the room. syncMediaState reads the recorder from the AV
 * manager and sends one media_publish request holding the current user, the publish, audio and
 * video flags, the session, the index and a reset flag.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

/**
 * 把本地推流的音视频状态告诉房间（media_publish），房间转发给其他人。
 */
public class LPMediaViewModel extends LPBaseViewModel {
    public LPMediaViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    /**
     * @param publishStopped 推流本身开始或停止（而非仅静音切换）
     */
    public void notifyMediaStateChanged(boolean publishStopped) {
        // publishStopped is forwarded as the reset flag, so starting or stopping publishing sends
        // reset true while a mute toggle sends false.
        syncMediaState(publishStopped);
    }

    public void syncMediaState(boolean reset) {
        // The recorder is fetched on each call, so the values sent are the ones it holds at that
        // moment.
        LPRecorder recorder = getLPSDKContext().getAVManager().getRecorder();
        JsonObject json = new JsonObject();
        json.add("user", LPJsonUtils.toJsonObject(getLPSDKContext().getCurrentUser()));
        json.addProperty("publish", recorder.isPublishing());
        json.addProperty("audio_on", recorder.isAudioAttached());
        json.addProperty("video_on", recorder.isVideoAttached());
        json.addProperty("session", recorder.getPublishSession());
        json.addProperty("publish_index", recorder.getPublishIndex());
        json.addProperty("reset", reset);
        getLPSDKContext().getRoomServer().requestMediaPublish(json);
    }

    /** 原生播放器不报告采集音量 */
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolumeLevel() {
        // An empty Flowable completes at once without emitting, so subscribers receive no volume
        // levels.
        return Flowable.empty();
    }
}
