/*
 * Listener for a prepared event and for errors carrying two integer codes.
 */
package com.baijiayun.bjyrtcengine.iPlayer;

public interface bjyMediaPlayerObserver {
    void onPrepared();

    void onError(int what, int extra);
}
