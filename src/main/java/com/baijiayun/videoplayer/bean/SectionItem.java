package com.baijiayun.videoplayer.bean;

/**
 * 视频章节(未使用其字段)
 */
public class SectionItem {
}
