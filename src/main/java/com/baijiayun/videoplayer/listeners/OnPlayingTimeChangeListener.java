package com.baijiayun.videoplayer.listeners;

/**
 * Times are whole seconds, unlike IPlayer, which works in milliseconds.
 */
public interface OnPlayingTimeChangeListener {
    /**
     * @param currentTime 当前位置,秒
     * @param duration    总时长,秒
     */
    void onPlayingTimeChange(int currentTime, int duration);
}
