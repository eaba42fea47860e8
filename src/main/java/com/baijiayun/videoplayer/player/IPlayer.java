/*
 * Contract for a decoding core. Callers give it a URI and drive it with prepare, start, pause,
 * seek, reset and release; getPlayerStatus reports a PlayerStatus value, and the three setters
 * register listeners for events, errors and status.
 */
package com.baijiayun.videoplayer.player;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;

/**
 * 解码内核接口,位置与时长单位为毫秒
 */
public interface IPlayer {
    void setDataSource(String uri);

    void prepare();

    void start();

    void pause();

    void reset();

    void release();

    /**
     * Takes milliseconds, unlike the seconds used by BreakPointMemoryModel and
     * OnPlayingTimeChangeListener.
     */
    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    PlayerStatus getPlayerStatus();

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnErrorEventListener(OnErrorEventListener listener);

    void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);
}
