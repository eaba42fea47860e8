package com.baijiayun.groupclassui.window.bottommenu;

/**
 * 云端录制状态：Stopped 没有录制，Paused 有一段已暂停的录制，Recording 录制中
 */
public enum CloudRecordStatus {
    /**
     * Ordinals index the menus' case tables. Reordering or adding constants means updating those
     * tables.
     */
    Stopped,
    Paused,
    Recording
}
