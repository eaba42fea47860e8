/*
 * Shared definitions for the RTC engine: a small holder pairing a user id with a volume, enums for
 * render mode, session kind, engine backend, preview state and warnings, and groups of string
 * constants. The strings are keys, not values, and nothing in this file reads them, so what each
 * one controls depends on the code that looks it up.
 */
package com.baijiayun.bjyrtcengine.Defines;

public class BJYRtcCommon {
    /**
     * Fields are public and also have setters, so an instance can be changed after it is built; no
     * range is checked on the volume.
     */
    public static class BJYAudioVolumeInfo {
        public int uid;
        public int volume;

        /**
         * Stores both values exactly as given, with no validation.
         */
        public BJYAudioVolumeInfo(int id, int v) {
            uid = id;
            volume = v;
        }

        public int getUid() {
            return uid;
        }

        public int getVolume() {
            return volume;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    public static enum BJYRtcRenderMode {
        BJYRtcRenderModeFit,
        BJYRtcRenderModeFill,
    }

    /**
     * UNKNOWN is declared first, so it has ordinal 0 and comes first in values().
     */
    public static enum BJYSessionType {
        BJY_SESSION_TYPE_UNKNOWN,
        BJY_SESSION_CAMERA_MASTER,
        BJY_SESSION_CAMERA_SLAVE,
        BJY_SESSION_SCREEN_MASTER,
        BJY_SESSION_SCREEN_SLAVE,
        BJY_SESSION_FILE_STREAM,
    }

    /**
     * Declaration order fixes each constant's ordinal, so adding a backend anywhere but the end
     * shifts the ordinals of those after it.
     */
    public static enum BJYEngineType {
        BJY_ENGINE_TYPE_BJY,
        BJY_ENGINE_TYPE_ALI,
        BJY_ENGINE_TYPE_TENCENT,

        BJY_ENGINE_TYPE_AGORA,
    }

    public static enum BJYStateCode {
        BJY_PREVIEW_ACCEPTED,
        BJY_PREVIEW_AFTER_SWITCH,
        BJY_PREVIEW_ERROR,
    }

    public static enum WarningCode {
        REMOTE_VIDEO_FREEZED,
        SUBSCRIBE_DUPLICATED,
    }

    /**
     * Keys for engine-wide options such as codecs, logging switches and the video profile.
     */
    public static final String BJYRTCENGINE_AUDIO_CODEC = "audio_codec";
    public static final String BJYRTCENGINE_VIDEO_CODEC = "video_codec";
    public static final String BJYRTCENGINE_ENABLE_NATIVE_DEBUG_LOG = "enable_native_debug_log";
    public static final String BJYRTCENGINE_ENABLE_LOG_REPORT = "enable_log_report";
    public static final String BJYRTCENGINE_ENABLE_LOG_FILE = "enable_log_file";
    public static final String BJYRTCENGINE_VIDEO_PROFILE = "video_profile";

    /**
     * Keys for the signalling server, hardware acceleration and the choice of engine backend.
     */
    public static final String BJYRTCENGINE_BJY_SIGNAL_SERVER = "bjy_signal_server";
    public static final String BJYRTCENGINE_BJY_SIGNAL_SERVER_URI = "webrtc_signal_uri";
    public static final String BJYRTCENGINE_HWACCELERATION = "hw_acceleration";
    public static final String BJYRTCENGINE_ENGINE_TYPE = "engine_type";

    /**
     * Keys for the room and authentication details passed when joining.
     */
    public static final String BJYRTCENGINE_ROOMINFO_WEBRTC_INFO = "webrtc_info";
    public static final String BJYRTCENGINE_ROOMINFO_ALI_AUTHINFO = "ali_auth_info";
    public static final String BJYRTCENGINE_ROOMINFO_AUTH_REQURL = "auth_url";
    public static final String BJYRTCENGINE_ROOMINFO_GSLB = "gslb";
    public static final String BJYRTCENGINE_ROOMINFO_ROOMID = "roomid";
    public static final String BJYRTCENGINE_ROOMINFO_APPID = "appId";
    public static final String BJYRTCENGINE_ROOMINFO_USERNUMBER = "usernumber";
    public static final String BJYRTCENGINE_ROOMINFO_NONCE = "nonce";
    public static final String BJYRTCENGINE_ROOMINFO_TIMESTAMP = "timestamp";
    public static final String BJYRTCENGINE_ROOMINFO_SESSION = "session";

    // tencent engine specified
    public static final int TENCENT_APPID = 0;

    public static final String TENCENT_ACCOUNT_TYPE =
            "YOUR_TENCENT_ACCOUNT_TYPE";
    /**
     * Keys for user identity and signature entries in room info used by the Tencent backend.
     */
    public static final String BJYRTCENGINE_ROOMINFO_UID = "uid";
    public static final String BJYRTCENGINE_ROOMINFO_UNAME = "username";
    public static final String BJYRTCENGINE_ROOMINFO_TX_APPID = "appId";
    public static final String BJYRTCENGINE_ROOMINFO_TX_USERSIG = "userSig";

    /**
     * A separate group of keys that switch individual audio and video features on or off.
     */
    public static final String TRIAL_CONFIG_DISABLE_WEBRTC_AGC = "disable_webrtc_agc";
    public static final String TRIAL_CONFIG_VIDEO_VP8_INTEL_HW_ENCODER =
            "video_vp8_intel_hw_encoder";
    public static final String TRIAL_CONFIG_VIDEO_FLEXFEC = "video_flex_fec";
}
