/*
 * Play addresses for one definition, parsed by Gson: the JSON key cdn_list fills cdnList, and each
 * entry holds a CDN name and URL.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一种清晰度的播放地址,每个 CDN 一条
 */
public class PlayItem {
    @SerializedName("cdn_list")
    public List<CDNInfo> cdnList;

    public static class CDNInfo {
        public String cdn;
        public String url;
    }
}
