/*
 * Partner settings from the login reply: link, proxy and media-server options plus packet-loss
 * thresholds, mapped by Gson from snake_case keys.
 */
package com.baijiayun.livecore.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPPartnerConfig {
    /** 0：上行链路可随意切换，否则仅按 teacher_switchable 允许老师切换 */
    @SerializedName("live_link_type_consistency")
    public int liveLinkTypeConsistency;
    @SerializedName("special_customer")
    public String specialCustomer;
    @SerializedName("live_udp_foreign_proxy")
    public int liveUDPForeignProxy;
    @SerializedName("live_tcp_foreign_proxy")
    public int liveTCPForeignProxy;
    /**
     * Same ms_config key as LPMediaPublishReqModel.msConfig, kept as untyped JSON.
     */
    @SerializedName("ms_config")
    public JsonElement msConfig;
    @SerializedName("av_config")
    public AVConfig avConfig = new AVConfig();
    @SerializedName("small_course_resolution")
    public Resolution smallCourseResolution;
    @SerializedName("packet_loss_rate")
    public PacketLossRate packetLossRate = new PacketLossRate();
    @SerializedName("packet_loss_duration")
    public int packetLossDuration;

    public static class AVConfig {
        /** 0：切换链路时推流索引递增 */
        @SerializedName("index_change")
        public int indexChange;
    }

    public static class Resolution {
        public int width;
        public int height;
    }

    public static class PacketLossRate {
        @SerializedName("packet_loss_rate_level")
        public List<Integer> packetLossRateLevel;
    }
}
