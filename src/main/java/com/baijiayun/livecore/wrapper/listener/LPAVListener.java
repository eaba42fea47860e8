/*
 * Callback taking a user id and that user's play lag in milliseconds.
 */
package com.baijiayun.livecore.wrapper.listener;

public interface LPAVListener {
    void onPlayLag(String userId, int lagMs);
}
