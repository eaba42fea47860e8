/*
 * Gson-mapped payload holding one flag, read from the JSON key is_revoke.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPAnswerEndModel {
    @SerializedName("is_revoke")
    public boolean isRevoke;
}
