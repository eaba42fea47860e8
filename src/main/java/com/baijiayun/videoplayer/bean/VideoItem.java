/*
 * Gson model for a video's play data. Each field reads the JSON key given in its @SerializedName,
 * or its own name where none is given. Nested static classes describe play qualities, definitions,
 * the watermark and the start and end ads.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoItem {
    public String guid;

    @SerializedName("video_id")
    public long videoId;

    public String url;

    @SerializedName("play_info")
    public PlayInfo playInfo;

    //点播默认清晰度
    @SerializedName("vod_default_definition")
    public String vodDefaultDefinition;

    //回放默认清晰度
    @SerializedName("playback_default_definition")
    public String playbackDefDefinition;

    /**
     * No annotation here, so the JSON key is definition.
     */
    public List<DefinitionItem> definition;

    @SerializedName("subtitles")
    public List<SubtitleItem> subtitleItems;

    @SerializedName("video_watermark")
    public WaterMark waterMark;

    //音频链接
    @SerializedName("audio_url")
    public String audioUrl;

    @SerializedName("audio_size")
    public long audioSize;

    /**
     * Uses the same SectionItem type as videoInfo below, but as an array.
     */
    @SerializedName("section_list")
    public SectionItem[] sectionList;

    public static class PlayInfo {
        /**
         * Keys that start with a digit cannot be Java names, so they map to fields with a leading
         * underscore.
         */
        @SerializedName("1080p")
        public PlayItem _1080p;

        @SerializedName("720p")
        public PlayItem _720p;

        public PlayItem superHD;
        public PlayItem high;
        public PlayItem low;
        public PlayItem audio;
    }

    public static class DefinitionItem {
        public String name;
        public String type;
    }

    //封面图
    @SerializedName("init_pic")
    public String initPicture;

    @SerializedName("video_info")
    public SectionItem videoInfo;

    /**
     * Read from the key ad; AdInfo holds the start and end ad arrays.
     */
    public AdInfo ad;

    @SerializedName("start_video")
    public String startVideo;

    @SerializedName("end_video")
    public String endVideo;

    @SerializedName("report_interval")
    public int reportInterval;

    @SerializedName("logo_url")
    public String logoUrl;

    /**
     * Like guid and url, read from a key of the same name.
     */
    public long duration;

    public static class WaterMark {
        public String pos;
        public String url;
    }

    public static class AdItemInfo {
        @SerializedName("ad_id")
        public long adId;
        @SerializedName("ad_type")
        public int adType;
        @SerializedName("show_timer")
        public int showTimer;
        public int duration;
        @SerializedName("img_url")
        public String imageUrl;
        public String description;
        public int height;
        public int width;
        @SerializedName("skip_ad")
        public int skipAd;
        @SerializedName("skip_ad_seconds")
        public int skipAdSeconds;
        @SerializedName("click_jump_url")
        public String jumpUrl;
    }

    public static class AdInfo {
        public AdItemInfo[] start;
        public AdItemInfo[] end;
    }
}
