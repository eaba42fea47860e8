/*
 * Chooses one definition's play item from the video info and walks its CDN list by index, starting
 * at the first entry. When the chosen item has no CDN list, the video's plain url is used instead.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次视频信息请求得到的播放源:按点播默认清晰度选出的地址和它的 CDN 列表
 */
class VideoSource {
    private final VideoItem videoItem;
    private final List<PlayItem.CDNInfo> cdnList;
    private final RuntimeVideoInfo runtimeVideoInfo;
    private int cdnIndex;

    VideoSource(VideoItem videoItem) {
        this.videoItem = videoItem;
        PlayItem playItem = pickPlayItem(videoItem.playInfo, videoItem.vodDefaultDefinition);
        this.cdnList = playItem == null || playItem.cdnList == null ? new ArrayList<>() : playItem.cdnList;
        this.runtimeVideoInfo = new RuntimeVideoInfo(videoItem.videoId);
    }

    private static PlayItem pickPlayItem(VideoItem.PlayInfo info, String definition) {
        if (info == null)
            return null;
        // Ordered from highest to lowest, matching the keys below index for index; the fallback
        // loop uses the same order.
        PlayItem[] items = {info._1080p, info._720p, info.superHD, info.high, info.low, info.audio};
        String[] keys = {"1080p", "720p", "superHD", "high", "low", "audio"};
        for (int i = 0; i < keys.length; i++) {
            // For example, "720p" returns the 720p item when present. A null or unknown definition
            // matches nothing and falls through to the first non-null item.
            if (keys[i].equals(definition) && items[i] != null)
                return items[i];
        }
        // 默认清晰度不存在时取最高的一档
        for (PlayItem item : items) {
            if (item != null)
                return item;
        }
        return null;
    }

    VideoItem.WaterMark getWatermark() {
        return videoItem.waterMark;
    }

    RuntimeVideoInfo getRuntimeVideoInfo() {
        return runtimeVideoInfo;
    }

    /**
     * 切到下一个 CDN, 没有可切的返回 false
     */
    boolean switchCDN() {
        // The index only moves forward: with 3 CDNs it goes 0→1→2, and later calls return false.
        // An empty list returns false at once.
        if (cdnIndex + 1 >= cdnList.size())
            return false;
        cdnIndex++;
        return true;
    }

    String getVideoUri() {
        // An empty CDN list falls back to the video's own url.
        return cdnList.isEmpty() ? videoItem.url : cdnList.get(cdnIndex).url;
    }

    String getVideoCDN() {
        return cdnList.isEmpty() ? null : cdnList.get(cdnIndex).cdn;
    }

    static class RuntimeVideoInfo {
        private final long videoId;

        RuntimeVideoInfo(long videoId) {
            this.videoId = videoId;
        }

        long getVideoId() {
            return videoId;
        }
    }
}
