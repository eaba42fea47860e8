/*
 * Base for the player tests. Before each test it starts the API server on a free port and points
 * the player's API host at it, and after each test it clears the host and stops the server. It
 * also gives tests two helpers that drive Robolectric's main looper: one waits on a condition and
 * one advances playback time.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server on a free port and points the video-info setting at it. */
public abstract class PlayerTestBase {
    protected ApiServer api;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. url() then gives the address actually bound.
        api = ApiServer.start(0);
        BJYVideoPlayerImpl.setApiHost(api.url());
    }

    @After
    public void stopServer() {
        // Clears the host first, so no later request goes to the stopped server.
        BJYVideoPlayerImpl.setApiHost(null);
        api.stop();
    }

    /** Runs the main looper (advancing its clock by stepMs each round) until condition holds. */
    protected static void waitFor(BooleanSupplier condition, long stepMs) {
        // The deadline is wall-clock time, separate from the looper clock that idleFor advances.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                fail("timed out");
            // A positive step moves the looper clock forward. A step of 0 only runs tasks that are
            // already due.
            if (stepMs > 0)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            else
                shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short real sleep gives the server and network threads time to deliver
                // responses between rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Advances the looper clock by whole seconds, which moves playback on by the same amount.
     */
    protected static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
