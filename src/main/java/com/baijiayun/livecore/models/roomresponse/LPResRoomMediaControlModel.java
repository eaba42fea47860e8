/*
 * Remote-control push body: the LPMediaModel fields plus user_id and speak_state.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPMediaModel;
import com.google.gson.annotations.SerializedName;

/**
 * 老师开关某用户音视频的指令，也是举手发言的应答：speak_state 为 0 时同意（打开）。
 */
public class LPResRoomMediaControlModel extends LPMediaModel {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("speak_state")
    public int speakState;

    public boolean isApplyAgreed() {
        // A message without speak_state reads as 0, so it counts as agreed.
        return speakState == 0;
    }
}
