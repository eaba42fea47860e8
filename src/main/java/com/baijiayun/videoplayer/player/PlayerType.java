package com.baijiayun.videoplayer.player;

/**
 * 解码内核: ExternalPlayer 为默认的外部内核, BJYPlayer 为自研内核(外部内核无法播放时热切)
 */
public enum PlayerType {
    ExternalPlayer,
    /**
     * Used when the external decoder cannot play; ExternalPlayer stays the default.
     */
    BJYPlayer
}
