// Stand-in for the media decoding engines behind the player types (decoding is a device here): no
// decoding. It opens the source URL over HTTP (the stand-in CDN answers with the media's duration,
// size and encryption), advances a clock while started, and emits the event and error codes the
// player's handlers read, with bundles built from its state.
package com.baijiayun.videoplayer.player.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public abstract class AbstractPlayer implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onCompletion;
    private OnPlayerEventListener eventListener;
    private OnErrorEventListener errorListener;
    private OnPlayerStatusChangeListener statusListener;
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private String uri;
    private int duration;
    private int position;
    private long startedAt;
    // opens answered after a reset belong to an old source and are dropped
    private int generation;

    /** Whether this engine can decode the media the CDN describes. */
    protected boolean canDecode(JsonObject media) {
        return true;
    }

    /** The engine's wording of a failure, sent as string_data. */
    protected abstract String errorMessage(String detail);

    @Override
    public void setDataSource(String uri) {
        this.uri = uri;
        setStatus(PlayerStatus.STATE_INITIALIZED);
    }

    @Override
    public void prepare() {
        setStatus(PlayerStatus.STATE_PREPARING);
        open(media -> {
            duration = media.get("duration").getAsInt();
            position = 0;
            setStatus(PlayerStatus.STATE_PREPARED);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, new Bundle());
            Bundle size = new Bundle();
            size.putInt("int_arg1", media.get("width").getAsInt());
            size.putInt("int_arg2", media.get("height").getAsInt());
            size.putInt("int_arg3", 1);
            size.putInt("int_arg4", 1);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE, size);
        }, true);
    }

    @Override
    public void start() {
        if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED)
            position = 0;
        else if (status != PlayerStatus.STATE_PREPARED && status != PlayerStatus.STATE_PAUSED)
            return;
        startClock();
        setStatus(PlayerStatus.STATE_STARTED);
    }

    @Override
    public void pause() {
        if (status == PlayerStatus.STATE_STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
        } else if (status != PlayerStatus.STATE_PREPARED) {
            return;
        }
        setStatus(PlayerStatus.STATE_PAUSED);
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        uri = null;
        duration = 0;
        position = 0;
        setStatus(PlayerStatus.STATE_IDLE);
    }

    @Override
    public void release() {
        reset();
        eventListener = null;
        errorListener = null;
        statusListener = null;
    }

    /** A seek re-opens the stream at the new position, as a network player does. */
    @Override
    public void seekTo(int msec) {
        Bundle seek = new Bundle();
        seek.putInt("int_data", msec);
        event(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, seek);
        open(media -> {
            position = Math.max(0, Math.min(msec, duration));
            if (status == PlayerStatus.STATE_STARTED)
                startClock();
            Bundle done = new Bundle();
            done.putInt("int_data", position);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, done);
        }, false);
    }

    @Override
    public int getCurrentPosition() {
        if (status != PlayerStatus.STATE_STARTED)
            return position;
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return status;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListener = listener;
    }

    private void startClock() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, Math.max(0, duration - position));
    }

    private void onCompletion() {
        position = duration;
        setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
        event(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, new Bundle());
    }

    /**
     * Fetches the media description from the source URL on a worker thread, buffering meanwhile.
     * A 4xx answer is an HTTP-status error (int_arg1), anything else that fails is a stream error.
     */
    private void open(Consumer<JsonObject> onOpened, boolean preparing) {
        int openGeneration = generation;
        String source = uri;
        event(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, new Bundle());
        new Thread(() -> {
            int code;
            String detail;
            JsonObject media = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                code = connection.getResponseCode();
                try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    code = code == 200 ? body.get("code").getAsInt() : code;
                    detail = "HTTP " + code + " " + body.get("msg").getAsString();
                    if (code == 200)
                        media = body.getAsJsonObject("data");
                }
            } catch (Exception e) {
                code = -1;
                detail = e.toString();
            }
            int result = code;
            String message = detail;
            JsonObject opened = media;
            handler.post(() -> {
                if (openGeneration != generation)
                    return;
                event(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, new Bundle());
                Bundle error = new Bundle();
                if (opened != null && canDecode(opened)) {
                    onOpened.accept(opened);
                    return;
                } else if (result >= 400 && result < 500) {
                    error.putInt("int_arg1", result);
                    errorListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_HTTP_STATUS, error);
                } else {
                    error.putString("string_data", errorMessage(opened != null ? "undecodable stream" : message));
                    errorListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, error);
                }
                if (preparing && openGeneration == generation)
                    setStatus(PlayerStatus.STATE_ERROR);
            });
        }).start();
    }

    private void event(int code, Bundle bundle) {
        if (eventListener != null)
            eventListener.onPlayerEvent(code, bundle);
    }

    private void setStatus(PlayerStatus newStatus) {
        if (status == newStatus)
            return;
        status = newStatus;
        if (statusListener != null)
            statusListener.onStatusChange(newStatus);
    }
}
