/*
 * Forwards each player status change to the event dispatcher and the registered status listeners,
 * and applies a seek that was deferred until playback started.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

class PlayerStatusDispatcher implements OnPlayerStatusChangeListener {
    final BJYVideoPlayerImpl player;

    PlayerStatusDispatcher(BJYVideoPlayerImpl videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public void onStatusChange(PlayerStatus status) {
        player.eventDispatcher.onStatusChange(status);
        if (player.pendingSeek && status == PlayerStatus.STATE_STARTED) {
            // The flag is cleared before the seek is applied, so it runs once even if STARTED
            // repeats.
            player.pendingSeek = false;
            player.applyPendingSeek();
        }
        for (OnPlayerStatusChangeListener statusChangeListener : player.statusChangeListeners) {
            statusChangeListener.onStatusChange(status);
        }
    }
}
