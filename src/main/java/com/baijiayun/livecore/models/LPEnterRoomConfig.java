/*
 * Built by the caller and passed to LiveRoomImpl.enterRoom, which connects to roomServerUrl and
 * logs in with roomId and user.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * 进入房间的参数：房间服务器地址（ws://…）、房间号、当前用户与环境。
 */
public class LPEnterRoomConfig {
    public String roomServerUrl;
    public long roomId;
    public LPUserModel user;
    /** 为空或 "www" 时非小班课房间使用本地答题器 */
    @SerializedName("special_environment")
    public String specialEnvironment;

    /**
     * specialEnvironment stays null here and must be set separately.
     */
    public LPEnterRoomConfig(String roomServerUrl, long roomId, LPUserModel user) {
        this.roomServerUrl = roomServerUrl;
        this.roomId = roomId;
        this.user = user;
    }
}
