/*
 * Builds and sends the room's JSON requests and hands out typed Observables for its pushes, on top
 * of the websocket in LPWSServer. Every request goes through send, which turns the payload into a
 * JsonObject, stamps message_type and passes it to sendRequest, so a request made while no socket
 * exists is dropped. Incoming pushes are read through getObservableOf, which pairs a message type
 * with the class to read it into. Request and push names pair up, so requestMediaRemoteControl
 * sends media_remote_control_trigger and getObservableOfMediaRemoteControl listens for
 * media_remote_control.
 */
package com.baijiayun.livecore.network;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAttentionAlertModel;
import com.baijiayun.livecore.models.LPAttentionEndModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPMediaPublishReqModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishResModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPObservable;
import com.baijiayun.livecore.utils.LPWSResponseEmitter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * 房间服务器：各请求的消息与各推送的 Observable。"*_trigger" 请求由服务器以去掉后缀的类型广播给房间内所有人。
 */
public class LPRoomServer extends LPWSServer {

    public <T> Observable<T> getObservableOf(Class<T> clazz, String messageType) {
        return LPObservable.create(new LPWSResponseEmitter<>(this, clazz, messageType));
    }

    public void send(String messageType, Object model) {
        // A null model sends a body holding only message_type.
        JsonObject json = model == null ? new JsonObject() : LPJsonUtils.toJsonObject(model);
        // Set after conversion, so it replaces any message_type member the model already carried.
        json.addProperty(KEY_MESSAGE_TYPE, messageType);
        // sendRequest skips the send, with no error, when connect has not been called yet or after
        // disconnect.
        sendRequest(json);
    }

    //============登录===============================================================================
    public void requestLogin(long roomId, LPUserModel user) {
        // 本端以 Android 登录
        user.endType = LPConstants.LPEndType.Android;
        // The caller's LPUserModel keeps endType Android after this call, because the value is set
        // on that object itself.
        JsonObject json = new JsonObject();
        json.addProperty("room_id", roomId);
        json.add("user", LPJsonUtils.toJsonObject(user));
        // Sent as login_req; the reply arrives as login_res through getObservableOfLogin.
        send("login_req", json);
    }

    public Observable<LPResRoomLoginModel> getObservableOfLogin() {
        return getObservableOf(LPResRoomLoginModel.class, "login_res");
    }

    //============推流===============================================================================
    public void requestMediaPublishReq(LPMediaPublishReqModel model) {
        // Answered by media_publish_res, which getObservableOfMediaPublishRes observes.
        send("media_publish_req", model);
    }

    public Observable<LPResRoomMediaPublishResModel> getObservableOfMediaPublishRes() {
        return getObservableOf(LPResRoomMediaPublishResModel.class, "media_publish_res");
    }

    /**
     * roomId is sent under class_id, the same key LPMediaPublishReqModel uses for its classId.
     */
    public void requestMediaUnPublish(String roomId, String userId, String session) {
        JsonObject json = new JsonObject();
        json.addProperty("class_id", roomId);
        json.addProperty("user_id", userId);
        json.addProperty("session", session);
        send("media_unpublish", json);
    }

    /** 本地音视频状态，服务器转发给房间内其他人 */
    public void requestMediaPublish(JsonObject mediaState) {
        send("media_publish", mediaState);
    }

    //============远程控制===========================================================================
    /** 老师打开或关闭某用户的音视频 */
    public void requestMediaRemoteControl(String userId, boolean audioOn, boolean videoOn) {
        // Goes out with the _trigger suffix, and receivers observe it as media_remote_control
        // through getObservableOfMediaRemoteControl.
        sendMediaControl("media_remote_control_trigger", userId, audioOn, videoOn);
    }

    /** 被控制的用户回复执行后的状态 */
    public void sendRemoteControl(String userId, boolean audioOn, boolean videoOn) {
        // Shares sendMediaControl with the trigger, so both carry user_id, audio_on and video_on;
        // only the message type differs.
        sendMediaControl("media_remote_control_res", userId, audioOn, videoOn);
    }

    private void sendMediaControl(String messageType, String userId, boolean audioOn, boolean videoOn) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("audio_on", audioOn);
        json.addProperty("video_on", videoOn);
        send(messageType, json);
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        // Parsed into LPResRoomMediaControlModel, whose user_id, audio_on and video_on match the
        // body that sendMediaControl builds.
        return getObservableOf(LPResRoomMediaControlModel.class, "media_remote_control");
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControlDeny() {
        // Uses the same model as the control push, so isApplyAgreed reads speak_state here too.
        return getObservableOf(LPResRoomMediaControlModel.class, "media_remote_control_deny");
    }

    //============广播===============================================================================
    /**
     * @param cache 服务器保存该 key 的最新值，供 requestBroadcastCache 取回
     * @param all   也发回给发送者本人
     */
    public void requestBroadcastSend(String key, JsonElement value, boolean cache, boolean all) {
        // value can be any JsonElement (object, array or primitive); Gson stores a Java null as
        // JsonNull.
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.add("value", value);
        json.addProperty("cache", cache);
        json.addProperty("all", all);
        send("broadcast_send", json);
    }

    public void requestBroadcastCache(String key) {
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        send("broadcast_cache_req", json);
    }

    //============答题===============================================================================
    public void requestAnswerStart(LPAnswerModel answerModel) {
        // The whole answer model is serialized as the body of answer_start_trigger.
        send("answer_start_trigger", answerModel);
    }

    /**
     * Sends is_revoke and number as a two-field body under answer_end_trigger.
     */
    public void requestAnswerEnd(boolean isRevoke, long number) {
        JsonObject json = new JsonObject();
        json.addProperty("is_revoke", isRevoke);
        json.addProperty("number", number);
        send("answer_end_trigger", json);
    }

    /**
     * openId goes out under the key id, the only field of answer_pull_req.
     */
    public void requestAnswerPullReq(String openId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", openId);
        send("answer_pull_req", json);
    }

    //============专注度检测=========================================================================
    public void requestAttendtionAlert(LPAttentionAlertModel attentionAlert) {
        // The whole alert model is the body of attention_alert_trigger, and
        // getObservableOfAttentionAlert reads attention_alert into the same type.
        send("attention_alert_trigger", attentionAlert);
    }

    public void requestAttentionDetection(long timeout) {
        // The payload is nested as {"data": {"status": 0, "timeout": timeout}}, with status always
        // 0 from here, matching LPJsonModel, whose data field getObservableOfAttentionDetection
        // delivers.
        JsonObject data = new JsonObject();
        data.addProperty("status", 0);
        data.addProperty("timeout", timeout);
        JsonObject json = new JsonObject();
        json.add("data", data);
        send("attention_detection_trigger", json);
    }

    public void requestAttentionReport(boolean isRevoke, LPUserModel user) {
        // The whole user is sent as a JSON object next to is_revoke.
        JsonObject json = new JsonObject();
        json.addProperty("is_revoke", isRevoke);
        json.add("user", LPJsonUtils.toJsonObject(user));
        send("attention_report", json);
    }

    public Observable<LPAttentionAlertModel> getObservableOfAttentionAlert() {
        return getObservableOf(LPAttentionAlertModel.class, "attention_alert");
    }

    public Observable<LPJsonModel> getObservableOfAttentionDetection() {
        // Delivered as LPJsonModel, which leaves the nested data object unparsed for the caller.
        return getObservableOf(LPJsonModel.class, "attention_detection");
    }

    public Observable<LPAttentionEndModel> getObservableOfAttentionEnd() {
        return getObservableOf(LPAttentionEndModel.class, "attention_end");
    }
}
