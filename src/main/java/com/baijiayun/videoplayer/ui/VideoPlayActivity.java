/*
 * Plays one online video. onCreate builds a BJYVideoPlayerImpl, attaches it to the layout's player
 * view and wires listeners that write status, elapsed time and errors into three TextViews. It
 * then loads the video from the intent's videoId and token, and onDestroy releases the player. One
 * button toggles pause and play by status, and another seeks 15 seconds ahead.
 */
package com.baijiayun.videoplayer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.nj.baijiayun.R;

import java.util.Locale;

/**
 * 点播播放页:用 videoId 和 token 播放一个视频
 */
@Route(path = VideoPlayActivity.PATH)
public class VideoPlayActivity extends Activity {
    public static final String PATH = "/videoplayer/play";
    public static final String EXTRA_VIDEO_ID = "videoId";
    public static final String EXTRA_TOKEN = "token";

    /**
     * Created in onCreate and released in onDestroy; every listener and click handler goes through
     * this one instance.
     */
    private BJYVideoPlayerImpl videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer_activity_play);
        TextView statusTv = findViewById(R.id.videoplayer_status_tv);
        TextView timeTv = findViewById(R.id.videoplayer_time_tv);
        TextView errorTv = findViewById(R.id.videoplayer_error_tv);

        videoPlayer = new BJYVideoPlayerImpl(this);
        videoPlayer.bindPlayerView(findViewById(R.id.videoplayer_view));
        // The error text is hidden again once status reaches STATE_STARTED, so an error stays on
        // screen only until playback runs again.
        videoPlayer.addOnPlayerStatusChangeListener(status -> {
            statusTv.setText(getString(R.string.videoplayer_status, status.name()));
            if (status == PlayerStatus.STATE_STARTED)
                errorTv.setVisibility(View.GONE);
        });
        // Both values arrive in seconds and are formatted by formatTime, e.g. 75 and 600 show as
        // 01:15 and 10:00.
        videoPlayer.addOnPlayingTimeChangeListener((currentTime, duration) ->
                timeTv.setText(getString(R.string.videoplayer_time, formatTime(currentTime), formatTime(duration))));
        // After a seek the time text is rebuilt at once from the player's own position and
        // duration, without waiting for the next time tick.
        videoPlayer.addOnSeekCompleteListener(() -> timeTv.setText(getString(R.string.videoplayer_time,
                formatTime(videoPlayer.getCurrentPosition()), formatTime(videoPlayer.getDuration()))));
        videoPlayer.addOnPlayerErrorListener((code, message) -> {
            errorTv.setText(getString(R.string.videoplayer_error, code, message));
            errorTv.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.videoplayer_play_btn).setOnClickListener(v -> {
            // Any status other than STATE_STARTED, including paused, completed, idle or error,
            // leads to play().
            if (videoPlayer.getPlayerStatus() == PlayerStatus.STATE_STARTED)
                videoPlayer.pause();
            else
                videoPlayer.play();
        });
        // Adds 15 to the current position in seconds, e.g. from 100 it seeks to 115.
        findViewById(R.id.videoplayer_forward_btn).setOnClickListener(v ->
                videoPlayer.seek(videoPlayer.getCurrentPosition() + 15));

        // long from the launcher; a start with a plain number extra gives an int
        Number videoId = (Number) getIntent().getExtras().get(EXTRA_VIDEO_ID);
        // If the intent has no extras or no videoId, the line above throws NullPointerException
        // before this runs. getStringExtra gives null when the token extra is absent, and the
        // third argument is passed as null.
        videoPlayer.setupOnlineVideoWithId(videoId.longValue(), getIntent().getStringExtra(EXTRA_TOKEN), null);
    }

    @Override
    protected void onDestroy() {
        // Releases the player created in onCreate; it is not used again after this.
        videoPlayer.release();
        super.onDestroy();
    }

    /**
     * Pads minutes and seconds to two digits, e.g. 125 gives 02:05. Minutes are not capped at 59,
     * so 3725 gives 62:05.
     */
    private static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
