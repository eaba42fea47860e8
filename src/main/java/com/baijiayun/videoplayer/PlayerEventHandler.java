/*
 * Handles non-error player events: each one is reported and dispatched to outside listeners, then
 * specific codes update shared state on BJYVideoPlayerImpl and notify its listener lists. While a
 * seek is under way, seekPosition holds the target in seconds; it is reset to -1 when the seek
 * completes or playback ends. On prepare, the render is bound, the watermark is applied, and the
 * autoPlay setting is honoured. The bundle is emptied at the end, so every receiver must read it
 * synchronously.
 */
package com.baijiayun.videoplayer;

import android.os.Bundle;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.log.BJLog;

class PlayerEventHandler implements OnPlayerEventListener {
    final BJYVideoPlayerImpl player;

    PlayerEventHandler(BJYVideoPlayerImpl videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public void onPlayerEvent(int code, Bundle bundle) {
        player.reporter.report(code, bundle);
        //分发事件给外部监听者
        player.eventDispatcher.dispatchEvent(code, bundle);
        switch (code) {
            case PLAYER_EVENT_ON_SEEK_COMPLETE:
                for (OnSeekCompleteListener seekCompleteListener : player.seekCompleteListeners) {
                    seekCompleteListener.onSeekComplete();
                }
                // Listeners are told first, then the player's own seek bookkeeping runs and
                // seekPosition is cleared.
                player.onSeekDone();
                player.seekPosition = -1;
                BJLog.d("seek complete " + player.getCurrentPosition());
                BJFileLog.d(BJYVideoPlayerImpl.class, "seek complete " + player.getCurrentPosition());
                break;
            case PLAYER_EVENT_ON_SEEK_TO:
                // The bundle value is divided by 1000, so 65000 becomes 65.
                player.seekPosition = bundle.getInt("int_data") / 1000;
                BJFileLog.d(BJYVideoPlayerImpl.class, "seekTo " + player.seekPosition);
                break;
            case PLAYER_EVENT_ON_BUFFERING_START:
                for (OnBufferingListener bufferListener : player.bufferingListeners) {
                    bufferListener.onBufferingStart();
                }
                BJFileLog.d(BJYVideoPlayerImpl.class, "buffer start");
                break;
            case PLAYER_EVENT_ON_BUFFERING_END:
                for (OnBufferingListener bufferListener : player.bufferingListeners) {
                    bufferListener.onBufferingEnd();
                }
                BJFileLog.d(BJYVideoPlayerImpl.class, "buffer end");
                break;
            case PLAYER_EVENT_ON_PREPARED:
                // Without a render, only the autoPlay pause below applies.
                if (player.render != null) {
                    player.render.bindRender();
                    player.render.showWaterMark(player.videoSource.getWatermark());
                }
                BJFileLog.d(BJYVideoPlayerImpl.class, "onPrepared autoPlay="+player.autoPlay);
                if (!player.autoPlay) {
                    // When autoPlay is off, the prepared player is paused right away.
                    player.pause();
                }
                break;
            case PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE:
                if (bundle != null) {
                    // The four integers are passed unchanged to the render's onVideoSizeChange as
                    // width, height and the sar numerator and denominator.
                    int videoWidth = bundle.getInt("int_arg1");
                    int videoHeight = bundle.getInt("int_arg2");
                    int sarNum = bundle.getInt("int_arg3");
                    int sarDen = bundle.getInt("int_arg4");
                    if (player.render != null) {
                        player.render.onVideoSizeChange(videoWidth, videoHeight, sarNum, sarDen);
                    }
                }
                break;
            case PLAYER_EVENT_ON_PLAY_COMPLETE:
                for (OnPlayingTimeChangeListener playingTimeUpdateListener : player.playingTimeChangeListeners) {
                    // Both arguments are the duration divided by 1000, so 125400 gives 125 and
                    // 125, and listeners see playback at its end.
                    playingTimeUpdateListener.onPlayingTimeChange(player.player.getDuration()/1000, player.player.getDuration() / 1000);
                }
                player.seekPosition = -1;
                BJFileLog.d(BJYVideoPlayerImpl.class, "play complete");
                break;
            default:
                break;
        }
        if (bundle != null)
            bundle.clear();
    }
}
