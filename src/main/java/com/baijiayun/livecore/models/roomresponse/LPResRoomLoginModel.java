/*
 * Login reply parsed from login_res by LPRoomServer.getObservableOfLogin, bundling room info,
 * partner config, master info, the user and class state.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPMasterInfoModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * 登录应答：code 为 0 时成功，user 为服务器登记的当前用户（含分配的 id）。
 */
public class LPResRoomLoginModel {
    public int code;
    public String message;
    public LPUserModel user;
    @SerializedName("room_info")
    public LPRoomInfo roomInfo;
    @SerializedName("partner_config")
    public LPPartnerConfig partnerConfig;
    @SerializedName("master_info")
    public LPMasterInfoModel masterInfo;
    /**
     * Same key as LPResRoomLinkTypeChangeModel.teacherSwitchable, here giving the value at login
     * time.
     */
    @SerializedName("teacher_switchable")
    public int teacherSwitchable;
    @SerializedName("class_started")
    public boolean classStarted;
    /** 试听用户：不能推流 */
    public boolean audition;
    /** 主讲人，可为 null */
    public LPUserModel presenter;
}
