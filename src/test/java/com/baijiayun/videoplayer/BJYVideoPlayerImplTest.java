/*
 * Tests of the video player against the API server started by PlayerTestBase. Each test sets up an
 * online video by id and token and waits for STATE_STARTED or an error. Status names, seek
 * positions, playing time and errors all go into one shared log in the order they arrive, and the
 * assertions read that log and the player's fields. The video id and token decide what the server
 * returns: a normal video, a CDN failure, an undecodable stream, a failure with no CDN left, or an
 * expiring URL.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.impl.BJYPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BJYVideoPlayerImplTest extends PlayerTestBase {
    /**
     * Shared by all listeners, so it holds a single ordered history per test.
     */
    private final List<String> log = new ArrayList<>();
    private BJYVideoPlayerImpl player;

    private BJYVideoPlayerImpl newPlayer() {
        BJYVideoPlayerImpl p = new BJYVideoPlayerImpl(RuntimeEnvironment.getApplication());
        p.addOnPlayerStatusChangeListener(status -> log.add(status.name()));
        // Logs the position at the moment the seek completes, which the expired-URL test matches
        // as "seek 100".
        p.addOnSeekCompleteListener(() -> log.add("seek " + p.getCurrentPosition()));
        p.addOnPlayingTimeChangeListener((time, duration) -> log.add("time " + time + "/" + duration));
        p.addOnPlayerErrorListener((code, message) -> log.add("error " + code + " " + message));
        return p;
    }

    /**
     * Each looper round advances the clock by 100 ms until playback reports started.
     */
    private void playUntilStarted(long videoId, String token) {
        player = newPlayer();
        player.setupOnlineVideoWithId(videoId, token, null);
        waitFor(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED, 100);
    }

    /**
     * Releases whatever player the test built, even when an assertion has already failed.
     */
    @After
    public void releasePlayer() {
        if (player != null)
            player.release();
    }

    @Test
    public void completionReportsTheDurationAsPlayingTime() {
        playUntilStarted(1001, "vt-1001");
        // Advancing 301 s passes the 300 s duration, and the last time event is capped at
        // "300/300".
        play(301);
        assertEquals(PlayerStatus.STATE_PLAYBACK_COMPLETED, player.getPlayerStatus());
        assertEquals("time 300/300", log.get(log.size() - 1));
    }

    @Test
    public void streamFailureSwitchesToTheNextCdn() {
        playUntilStarted(1002, "vt-1002");
        // The source has moved on to cdn-b, and none of the log entries is an error.
        assertEquals("cdn-b", player.videoSource.getVideoCDN());
        assertTrue(log.toString(), log.stream().noneMatch(s -> s.startsWith("error")));
    }

    @Test
    public void undecodableStreamHotSwitchesToTheBuiltInPlayer() {
        player = newPlayer();
        player.setupOnlineVideoWithId(1003, "vt-1003", null);
        waitFor(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED, 100);
        // After the switch the active player is the built-in BJYPlayer, and it still reports the
        // 600 s duration.
        assertTrue(player.player instanceof BJYPlayer);
        assertEquals(600, player.getDuration());
    }

    @Test
    public void failureWithNoCdnLeftIsShown() {
        player = newPlayer();
        player.setupOnlineVideoWithId(1004, "vt-1004", null);
        waitFor(() -> log.stream().anyMatch(s -> s.startsWith("error")), 100);
        assertTrue(player.player instanceof BJYPlayer);
        // The exact text includes the code, the player's open failure and the server's 503
        // message.
        assertTrue(log.toString(), log.contains("error -88011 BJYPlayer open failed: HTTP 503 cdn cdn-b unavailable"));

        log.clear();
        // Reuses the same player. A rejected token produces a video-info error carrying the
        // server's 401 message.
        player.setupOnlineVideoWithId(1001, "wrong", null);
        // A step of 0 runs due tasks without moving the clock.
        waitFor(() -> !log.isEmpty(), 0);
        assertEquals("error " + BJYVideoPlayerImpl.ERROR_CODE_VIDEO_INFO + " 401 token invalid", log.get(0));
    }

    @Test
    public void expiredUrlIsRequestedAgainAndResumesAtTheSeekTarget() throws InterruptedException {
        playUntilStarted(1005, "vt-1005");
        String firstUri = player.videoSource.getVideoUri();
        // Sleeps in real time, not looper time, so that the URL from the first request is older
        // than four seconds when the seek runs.
        Thread.sleep(4100);
        player.seek(100);
        waitFor(() -> log.contains("seek 100"), 0);
        assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
        // The seek fetched a new URI and resumed at 100 s in the started state.
        assertTrue(!firstUri.equals(player.videoSource.getVideoUri()));
    }
}
