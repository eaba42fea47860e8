/*
 * Forwards media-player callbacks for one remote user to the adapter's event observer. When the
 * player is prepared, it reports the user's video as available and its first frame as ready. On
 * any player error, it schedules a retry task on the main thread.
 */
package com.baijiayun.bjyrtcengine;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.iPlayer.bjyMediaPlayer;
import com.baijiayun.bjyrtcengine.iPlayer.bjyMediaPlayerObserver;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

class PlayerObserver implements bjyMediaPlayerObserver {
    final BaseAdapter adapter;
    final bjyMediaPlayer player;
    final String userId;

    PlayerObserver(BaseAdapter adapter, bjyMediaPlayer player, String userId) {
        this.adapter = adapter;
        this.player = player;
        this.userId = userId;
    }

    @Override
    public void onPrepared() {
        // Logs the size the player reports once it is prepared.
        LogUtil.i("bjyrtc-BaseAdapter", "~ bjy media player prepared ~ video size: " + player.getVideoWidth() + "x" + player.getVideoHeight());
        // Read into a local once so a concurrent clear of the field cannot pass the null check.
        BJYRtcEventObserver ob = adapter.mRtcEventObserver;
        if (ob != null) {
            // Both events are sent with 0 as the second argument.
            ob.onRemoteVideoAvailable(userId, 0);
            ob.onFirstFrameAvailable(userId,0);
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Posts to the main looper whatever thread the error arrives on, with a 1000 ms delay;
        // each error posts its own task, so repeated errors queue repeated retries.
        new Handler(Looper.getMainLooper()).postDelayed(new PullStreamRetryTask(this), 1000L);
    }
}
