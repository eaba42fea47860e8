/*
 * Retries one remote stream by having the observer's adapter dispose that user's player and then
 * replay it from saved parameters; a user with no live player is not replayed.
 */
package com.baijiayun.bjyrtcengine;

import android.util.Log;

class PullStreamRetryTask implements Runnable {
    final PlayerObserver owner;

    PullStreamRetryTask(PlayerObserver observer) {
        this.owner = observer;
    }
    @Override
    public void run() {
        // 重新拉流
        Log.w("bjyrtc-BaseAdapter", "pull stream error, auto close and pull again");
        this.owner.adapter.stopOrRestartAvStream(true, this.owner.userId);
        this.owner.adapter.stopOrRestartAvStream(false, this.owner.userId);
    }
}
