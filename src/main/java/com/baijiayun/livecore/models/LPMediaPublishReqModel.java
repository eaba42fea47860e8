/*
 * Request body for media_publish_req, sent through LPRoomServer.requestMediaPublishReq: the
 * offered video definitions plus class, user, session and link settings, several under the same
 * keys LPPartnerConfig uses.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPMediaPublishReqModel {
    public List<LPMediaPublishReqDefinitionModel> definitions;
    /**
     * Same class_id key that requestMediaUnPublish fills from the room id.
     */
    @SerializedName("class_id")
    public String classId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_number")
    public String userNumber;
    public String session;
    @SerializedName("preferred_cdn")
    public String preferredCDN;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("special_customer")
    public String specialCustomer;
    @SerializedName("udp_foreign_proxy")
    public int udpForeignProxy;
    @SerializedName("tcp_foreign_proxy")
    public int tcpForeignProxy;
    /**
     * Left as untyped JSON under the same ms_config key as LPPartnerConfig.msConfig.
     */
    @SerializedName("ms_config")
    public JsonElement msConfig;

    /**
     * One offered encoding level, with all six fields set by the single constructor.
     */
    public static class LPMediaPublishReqDefinitionModel {
        public LPConstants.VideoDefinition definition;
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        @SerializedName("audio_codec")
        public int audioCodec;

        public LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition definition, int width, int height, int fps, int bitrate, int audioCodec) {
            this.definition = definition;
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
            this.audioCodec = audioCodec;
        }

        @Override
        public String toString() {
            // Example: 1280, 720, 15 and 800 print the definition followed by "1280x720 15fps
            // 800kbps"; audioCodec is left out.
            return definition + " " + width + "x" + height + " " + fps + "fps " + bitrate + "kbps";
        }
    }
}
