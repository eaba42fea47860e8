/*
 * Playback event codes from the decoding core. All are negative and distinct from the -880xx error
 * codes, and all arrive through onPlayerEvent; a listener switches on code and reads the bundle
 * keys that event fills.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * 播放器事件回调,bundle 的 key 为 int_data, int_arg1..int_arg4, string_data
 */
public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_BUFFERING_START = -99010;
    int PLAYER_EVENT_ON_BUFFERING_END = -99011;
    int PLAYER_EVENT_ON_SEEK_TO = -99013;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE = -99017;
    int PLAYER_EVENT_ON_PREPARED = -99018;

    void onPlayerEvent(int code, Bundle bundle);
}
