/*
 * Sends speak-queue commands to the room server and exposes its replies. Teacher-side methods
 * control a user's media remotely and answer speak applications, while the student side applies to
 * speak. Incoming speak_apply, speak_apply_res and media_publish messages are server Observables,
 * and media control events come from the local recorder's subject. None of these streams switch
 * threads, so subscribers run on whichever thread emits.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * 发言：学生举手，老师打开/关闭学生音视频、同意/拒绝举手；房间内各用户的音视频状态。
 */
public class LPSpeakQueueViewModel extends LPBaseViewModel {

    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    public void controlRemoteSpeak(String userId, boolean videoOn, boolean audioOn) {
        // The argument order differs: this method takes video before audio, and the server call
        // takes audio before video.
        getLPSDKContext().getRoomServer().requestMediaRemoteControl(userId, audioOn, videoOn);
    }

    public void agreeSpeakApply(String userId) {
        // speak_state 0 accepts and 1 rejects, and these are the only two values this class sends.
        sendSpeakApplyRes(userId, 0);
    }

    public void disagreeSpeakApply(String userId) {
        sendSpeakApplyRes(userId, 1);
    }

    private void sendSpeakApplyRes(String userId, int speakState) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("speak_state", speakState);
        getLPSDKContext().getRoomServer().send("speak_apply_res_trigger", json);
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakResponse() {
        // Each call builds a new Observable, and unlike LPGlobalViewModel it is not moved to the
        // main thread.
        return getLPSDKContext().getRoomServer().getObservableOf(LPResRoomMediaControlModel.class, "speak_apply_res");
    }

    /** 本地推流器执行过的远程控制 */
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaControl() {
        // Looks up the recorder at call time and returns its PublishSubject, which does not replay
        // controls applied earlier.
        return getLPSDKContext().getAVManager().getRecorder().getMediaControlModelPublishSubject();
    }

    /** 学生举手 */
    public void requestSpeakApply() {
        JsonObject json = new JsonObject();
        json.add("user", LPJsonUtils.toJsonObject(getLPSDKContext().getCurrentUser()));
        // Only the current user is sent with the application.
        getLPSDKContext().getRoomServer().send("speak_apply_trigger", json);
    }

    /** 举手的用户 */
    public Observable<LPMediaModel> getObservableOfSpeakApply() {
        return getLPSDKContext().getRoomServer().getObservableOf(LPMediaModel.class, "speak_apply");
    }

    /** 其他用户开始、停止推流或开关音视频 */
    public Observable<LPMediaModel> getObservableOfMediaPublish() {
        return getLPSDKContext().getRoomServer().getObservableOf(LPMediaModel.class, "media_publish");
    }
}
