package com.baijiayun.livecore.models;

/**
 * 房间的云端录制：status 为 Stopped、Paused 或 Recording；parts 为录制保留的段数（开始新的录制丢弃暂停的那段，继续则接上）。
 */
public class LPCloudRecordModel {
    /**
     * status is plain text, so each of the three values must match exactly.
     */
    public String status;
    public int parts;
}
