/*
 * Room settings from the login reply's room_info: ids, room and layout types, audio codec, RTC
 * engine choice and upstream link type.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LPRoomInfo {
    @SerializedName("room_id")
    public long roomId;
    @SerializedName("room_type")
    public LPConstants.LPRoomType roomType;
    @SerializedName("template_type")
    public LPConstants.SmallClassTemplateType templateType;
    @SerializedName("layout_mode")
    public LPConstants.RoomLayoutMode layoutMode;
    @SerializedName("audio_codec")
    public int audioCodec;
    /** 0：原生推流；大于 0：RTC 引擎（1、3 第三方引擎，2 自研 SFU，本地预览用 SurfaceView） */
    @SerializedName("webrtc_type")
    public int webRTCType;
    @SerializedName("webrtc_token")
    public String webRTCToken;
    /** RTC 引擎的信息（token、appId 等），按解析出的 JSON 交给引擎 */
    @SerializedName("webrtc_info")
    public Map<String, Object> webRTCInfo;
    @SerializedName("up_link_type")
    public LPConstants.LPLinkType upLinkType = LPConstants.LPLinkType.TCP;
}
