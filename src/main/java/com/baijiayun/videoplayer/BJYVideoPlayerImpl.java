/*
 * Plays an online video in four steps. setupOnlineVideoWithId loads the saved breakpoint and
 * requests video info over HTTP. The response is posted to the main thread and turned into a
 * VideoSource, and reloadVideo resets and prepares the decoding core. The core's prepared event
 * then starts playback if autoPlay is on or play() was called earlier. While the core is started,
 * a one-second tick reports the position to listeners and records it in the breakpoint store;
 * pause, seek completion and release also force a record.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.player.impl.BJYPlayer;
import com.baijiayun.videoplayer.player.impl.ExternalPlayer;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.google.gson.Gson;
import com.nj.baijiayun.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 点播播放器:请求视频信息,在解码内核上播放,处理事件、错误恢复和断点记忆.
 * 位置单位为秒,解码内核内部为毫秒.
 */
public class BJYVideoPlayerImpl {
    /**
     * 请求视频信息失败(网络或服务端错误码)
     */
    public static final int ERROR_CODE_VIDEO_INFO = -88020;
    /**
     * 视频信息接口的地址,以 / 结尾; 未设置时用配置项 R.string.videoplayer_api_host
     */
    private static String apiHost;

    interface Reporter {
        void report(int code, Bundle bundle);
    }

    /**
     * Both handlers post to the main looper; release() clears both.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    // 进度计时和网络回调,不受 handler.removeCallbacksAndMessages 影响
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final BreakPointStore breakPointStore;
    /**
     * Resolved once in the constructor, so setApiHost affects only players created afterwards.
     */
    private final String host;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();

    /**
     * Only logs the code; the bundle is ignored.
     */
    final Reporter reporter = (code, bundle) -> BJLog.d("report " + code);
    final EventDispatcher eventDispatcher = new EventDispatcher();
    final List<OnSeekCompleteListener> seekCompleteListeners = new CopyOnWriteArrayList<>();
    final List<OnBufferingListener> bufferingListeners = new CopyOnWriteArrayList<>();
    final List<OnPlayingTimeChangeListener> playingTimeChangeListeners = new CopyOnWriteArrayList<>();
    final List<OnPlayerStatusChangeListener> statusChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    IPlayer player;
    BJYPlayerView render;
    VideoSource videoSource;
    String token;
    String ticket;
    boolean autoPlay = true;
    /**
     * -1 means no override; any other value is returned by getCurrentPosition in place of the
     * core's position.
     */
    int seekPosition = -1;
    /**
     * Seconds to seek to once the core is ready: either the saved breakpoint or the target of a
     * seek() made before playback started.
     */
    int resumePosition;
    int lastPosition;
    /**
     * Set while a resume or early seek is still waiting; release() then skips its forced record.
     */
    boolean pendingSeek;
    private long videoId;
    /**
     * True while the info request is in flight; play() is deferred during that time.
     */
    private boolean requesting;
    private boolean prepared;
    /**
     * Records a play() made before preparation; the prepared event consumes it and pause() clears
     * it.
     */
    private boolean playPending;
    /**
     * Set by release(); a late info response is then dropped.
     */
    private boolean released;

    /**
     * Runs on the main thread and reschedules itself every 1000 ms. onStatusChange and release()
     * remove it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            lastPosition = getCurrentPosition();
            int duration = getDuration();
            for (OnPlayingTimeChangeListener listener : playingTimeChangeListeners) {
                listener.onPlayingTimeChange(lastPosition, duration);
            }
            // Uses the non-forced variant, while pause, seek completion and release use
            // recordPositionForced.
            breakPointStore.recordPosition(videoId, lastPosition, duration);
            uiHandler.postDelayed(this, 1000);
        }
    };

    public BJYVideoPlayerImpl(Context context) {
        breakPointStore = new BreakPointStore(context);
        host = apiHost != null ? apiHost : context.getString(R.string.videoplayer_api_host);
        // Starts on ExternalPlayer; switchPlayer can replace the core later.
        attach(createPlayer(PlayerType.ExternalPlayer));
    }

    /**
     * Read by the constructor, so it must be set before creating a player.
     */
    public static void setApiHost(String url) {
        apiHost = url;
    }

    private static IPlayer createPlayer(PlayerType playerType) {
        // Every type other than BJYPlayer yields ExternalPlayer.
        return playerType == PlayerType.BJYPlayer ? new BJYPlayer() : new ExternalPlayer();
    }

    private void attach(IPlayer p) {
        player = p;
        // Each handler receives this instance, so after switchPlayer the new core reports into the
        // same state.
        p.setOnPlayerEventListener(new PlayerEventHandler(this));
        p.setOnErrorEventListener(new ErrorEventHandler(this));
        p.setOnPlayerStatusChangeListener(new PlayerStatusDispatcher(this));
    }

    public void bindPlayerView(BJYPlayerView view) {
        render = view;
    }

    /**
     * 播放在线视频,从该视频的断点位置开始
     *
     * @param ticket 可为 null
     */
    public void setupOnlineVideoWithId(long videoId, String token, String ticket) {
        this.videoId = videoId;
        this.token = token;
        this.ticket = ticket;
        // Read before the request so that reloadVideo can turn a positive breakpoint into a
        // pending seek.
        resumePosition = breakPointStore.getSavedPosition(videoId);
        requestVideoInfo(videoId, token, ticket);
    }

    void requestVideoInfo(long videoId, String token, String ticket) {
        requesting = true;
        HttpUrl.Builder url = HttpUrl.get(host).newBuilder().addPathSegments("vod/video/getVideoInfo")
                .addQueryParameter("video_id", String.valueOf(videoId))
                .addQueryParameter("token", token);
        // ticket is sent only when non-null; video_id and token are always added.
        if (ticket != null)
            url.addQueryParameter("ticket", ticket);
        // enqueue runs these callbacks on an OkHttp worker thread, so both post to uiHandler
        // before touching player state.
        httpClient.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uiHandler.post(() -> onVideoInfo(null, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                VideoInfoResponse result;
                try {
                    result = gson.fromJson(body, VideoInfoResponse.class);
                } catch (RuntimeException e) {
                    // A body that cannot be parsed becomes null, which onVideoInfo reports with
                    // the HTTP status; for example, a non-JSON 502 page gives "HTTP 502".
                    result = null;
                }
                VideoInfoResponse info = result;
                uiHandler.post(() -> onVideoInfo(info, "HTTP " + response.code()));
            }
        });
    }

    private void onVideoInfo(VideoInfoResponse info, String error) {
        // Cleared before the released check so the flag is reset even when the response is
        // dropped.
        requesting = false;
        if (released)
            return;
        // Success needs code 200 and a data object. Otherwise the message is the exception text,
        // the HTTP status, or the service's code followed by its msg.
        if (info == null || info.code != 200 || info.data == null) {
            showError(ERROR_CODE_VIDEO_INFO, info == null ? error : info.code + " " + info.msg);
            return;
        }
        videoSource = new VideoSource(info.data);
        reloadVideo();
    }

    void prepareSource() {
        player.setDataSource(videoSource.getVideoUri());
    }

    void reloadVideo() {
        // Cleared first so that play() calls made before the next prepared event are deferred.
        prepared = false;
        player.reset();
        prepareSource();
        // Only a positive resume position waits to be applied; 0 starts from the beginning.
        pendingSeek = resumePosition > 0;
        player.prepare();
    }

    /**
     * 未准备好时记下,准备好后开始播放
     */
    public void play() {
        // Once both conditions clear, the prepared event starts playback through playPending.
        if (requesting || !prepared) {
            playPending = true;
            return;
        }
        player.start();
    }

    public void pause() {
        // Cancels a deferred play, so the next prepared event starts playback only if autoPlay is
        // set.
        playPending = false;
        // Records only while started, so pausing a core that has not started leaves the breakpoint
        // untouched.
        if (player.getPlayerStatus() == PlayerStatus.STATE_STARTED) {
            lastPosition = getCurrentPosition();
            breakPointStore.recordPositionForced(videoId, lastPosition, getDuration());
        }
        player.pause();
    }

    /**
     * @param position 秒;未开始播放时在开始后生效
     */
    public void seek(int position) {
        // Before the core has started, the target is kept in seconds and applied later through
        // applyPendingSeek.
        if (player.getPlayerStatus() != PlayerStatus.STATE_STARTED) {
            resumePosition = position;
            pendingSeek = true;
        } else {
            // Converts seconds to core milliseconds: seek(90) calls seekTo(90000).
            player.seekTo(position * 1000);
        }
    }

    void applyPendingSeek() {
        player.seekTo(resumePosition * 1000);
    }

    void onSeekDone() {
        lastPosition = getCurrentPosition();
        breakPointStore.recordPositionForced(videoId, lastPosition, getDuration());
    }

    public int getCurrentPosition() {
        // Integer division truncates; for example, 90999 ms reads as 90 s.
        return seekPosition != -1 ? seekPosition : player.getCurrentPosition() / 1000;
    }

    public int getDuration() {
        return player.getDuration() / 1000;
    }

    public PlayerStatus getPlayerStatus() {
        return player.getPlayerStatus();
    }

    void switchPlayer(PlayerType playerType) {
        // The old core is released first, and this method sets no data source on the new one.
        player.release();
        attach(createPlayer(playerType));
    }

    void showError(int code, String msg) {
        for (OnPlayerErrorListener listener : errorListeners) {
            listener.onError(code, msg);
        }
    }

    public void release() {
        // Forced only when prepared and no pending seek remains, so a resume position not yet
        // applied is not overwritten by the core's current position.
        if (prepared && !pendingSeek)
            breakPointStore.recordPositionForced(videoId, getCurrentPosition(), getDuration());
        // Set before teardown so a response still in flight is ignored when it arrives.
        released = true;
        breakPointStore.release();
        player.release();
        // Clearing uiHandler also stops progressTick and any queued start or info callback.
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListeners.add(listener);
    }

    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeChangeListeners.add(listener);
    }

    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusChangeListeners.add(listener);
    }

    /**
     * 内核的事件和状态: 准备好后按 autoPlay 或之前的 play() 开始播放,播放中每秒走一次进度
     */
    class EventDispatcher implements OnPlayerStatusChangeListener {
        void dispatchEvent(int code, Bundle bundle) {
            // Only the prepared event is handled; other codes are ignored here.
            if (code == OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED) {
                prepared = true;
                if (autoPlay || playPending) {
                    // Consumed here so that one play() starts at most one preparation.
                    playPending = false;
                    // 在本事件处理完(含 autoPlay 关闭时的暂停)之后开始
                    uiHandler.post(() -> player.start());
                }
            }
        }

        void onCdnSwitched(String uri, String cdn) {
            BJFileLog.d(BJYVideoPlayerImpl.class, "cdn switched to " + cdn + " " + uri);
        }

        @Override
        public void onStatusChange(PlayerStatus status) {
            // Removing first keeps at most one tick scheduled; the tick resumes only for
            // STATE_STARTED and first fires after 1 s.
            uiHandler.removeCallbacks(progressTick);
            if (status == PlayerStatus.STATE_STARTED)
                uiHandler.postDelayed(progressTick, 1000);
        }
    }

    /**
     * Gson target for the info response; code 200 with non-null data counts as success.
     */
    static class VideoInfoResponse {
        int code;
        String msg;
        VideoItem data;
    }
}
