package com.baijiayun.videoplayer.bean;

/**
 * 字幕(未使用其字段)
 */
public class SubtitleItem {
}
