/*
 * Called once a seek finishes; VideoPlayActivity then refreshes its time text.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnSeekCompleteListener {
    void onSeekComplete();
}
