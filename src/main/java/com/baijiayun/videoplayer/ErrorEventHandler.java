/*
 * Reacts to player error events: each error is logged, reported and dispatched to outside
 * listeners before it is handled by code. An HTTP 403 re-requests the video info with the stored
 * token and ticket and resumes from the current position. A common error first tries another CDN
 * and reloads after one second; if no CDN is left and the error is -10000 on ExternalPlayer, it
 * switches to BJYPlayer and reloads. Any other error goes to showError. The bundle is cleared at
 * the end, so receivers must read it before returning.
 */
package com.baijiayun.videoplayer;

import android.os.Bundle;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.player.impl.ExternalPlayer;

class ErrorEventHandler implements OnErrorEventListener {
    final BJYVideoPlayerImpl player;

    ErrorEventHandler(BJYVideoPlayerImpl videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public void onErrorEvent(int code, Bundle bundle) {
        BJLog.e("BJYVideoPlayerImpl", "onError : code = " + code + ", Message = " + (bundle == null ? "no message" : bundle.toString()));
        BJFileLog.e(BJYVideoPlayerImpl.class, "onErrorEvent : code = " + code + ", Message = " + (bundle == null ? "no message" : bundle.toString()));
        player.reporter.report(code, bundle);
        player.eventDispatcher.dispatchEvent(code, bundle);
        switch (code) {
            case ERROR_EVENT_HTTP_STATUS:
                int errCode = bundle != null ? bundle.getInt("int_arg1", 0) : 0;
                // Only 403 is handled; the position and prior status are captured before
                // requestVideoInfo so playback can continue where it was.
                if (errCode == 403) {
                    long videoId = player.videoSource.getRuntimeVideoInfo().getVideoId();
                    PlayerStatus playerStatus = player.getPlayerStatus();
                    player.resumePosition = player.getCurrentPosition();
                    player.requestVideoInfo(videoId, player.token, player.ticket);
                    if (playerStatus == PlayerStatus.STATE_STARTED) {
                        player.play();
                    }
                }
                break;
            case ERROR_EVENT_COMMON:
                // Pending callbacks on the handler, such as an earlier delayed reload, are dropped
                // so that only one retry is queued.
                player.handler.removeCallbacksAndMessages(null);
                if (player.videoSource.switchCDN()) {
                    BJLog.e("BJYVideoPlayerImpl", "switchCDN=" + player.videoSource.getVideoUri());
                    // The resume point for the new CDN is lastPosition, not the current position.
                    player.resumePosition = player.lastPosition;
                    player.prepareSource();
                    player.eventDispatcher.onCdnSwitched(player.videoSource.getVideoUri(), player.videoSource.getVideoCDN());
                    player.handler.postDelayed(() -> reload(), 1000);
                } else {
                    // 出现 -10000 错误且当前为 ExternalPlayer 时,热切到BJYPlayer再试一次.
                    String error = bundle != null ? bundle.getString("string_data") : "no message";
                    if (error != null && error.contains("-10000") && player.player instanceof ExternalPlayer) {
                        player.handler.postDelayed(() -> hotSwitch(), 1000);
                    } else {
                        player.showError(code, error);
                        BJLog.e("BJYVideoPlayerImpl", "showError " + code + ", msg=" + error);
                    }
                }
                break;
            default:
                player.showError(code, bundle != null ? bundle.toString() : "no message");
                break;
        }
        // The delayed reload and the hot switch do not read the bundle, so emptying it here does
        // not affect them.
        if (bundle != null)
            bundle.clear();
    }

    private void hotSwitch() {
        BJLog.e("BJYVideoPlayerImpl", "-10000 hotSwitch");
        player.switchPlayer(PlayerType.BJYPlayer);
        player.reloadVideo();
    }

    private void reload() {
        player.reloadVideo();
    }
}
