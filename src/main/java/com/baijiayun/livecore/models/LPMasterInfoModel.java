/*
 * Carries the master_info part of the login reply and maps its user_ip key to userIp.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPMasterInfoModel {
    @SerializedName("user_ip")
    public String userIp;
}
