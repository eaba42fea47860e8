/*
 * Gson payload pairing an is_revoke flag with an LPUserModel that may be null.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPAnswerRacerEndModel {
    @SerializedName("is_revoke")
    public boolean isRevoke;
    /** 抢答成功的用户，无人抢答时为 null */
    public LPUserModel user;
}
