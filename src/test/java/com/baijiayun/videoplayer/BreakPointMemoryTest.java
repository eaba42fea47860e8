/*
 * Tests that playback positions are remembered across players and across store instances through
 * the application context. A second player for the same video completes a seek to where the first
 * one stopped. The store keeps a position only under certain conditions, forgets a video played
 * almost to its end, and evicts the oldest entry once it holds 100.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baijiayun.videoplayer.player.PlayerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BreakPointMemoryTest extends PlayerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newPlaybackStartsWhereTheLastOneStopped() {
        // Plays video 1001 for 17 s of looper time, then releases it, which stores the position.
        BJYVideoPlayerImpl first = new BJYVideoPlayerImpl(context);
        first.setupOnlineVideoWithId(1001, "vt-1001", null);
        waitFor(() -> first.getPlayerStatus() == PlayerStatus.STATE_STARTED, 0);
        play(17);
        first.release();

        BJYVideoPlayerImpl second = new BJYVideoPlayerImpl(context);
        List<Integer> seeks = new ArrayList<>();
        // The position at seek completion is the resume point that was restored.
        second.addOnSeekCompleteListener(() -> seeks.add(second.getCurrentPosition()));
        second.setupOnlineVideoWithId(1001, "vt-1001", null);
        waitFor(() -> !seeks.isEmpty(), 0);
        assertEquals(17, (int) seeks.get(0));
        second.release();
    }

    @Test
    public void savesOnIntervalsOrForcedAndForgetsFinishedVideos() {
        BreakPointStore store = new BreakPointStore(context);
        // A position of 12 s is not saved, while the unforced call at 15 s below is.
        store.recordPosition(7, 12, 300);
        assertEquals(0, store.getSavedPosition(7));
        store.recordPosition(7, 15, 300);
        // The forced call saves 3 s straight away.
        store.recordPositionForced(8, 3, 300);
        // A new instance reads the same saved positions, which shows they persist beyond the
        // object.
        BreakPointStore reloaded = new BreakPointStore(context);
        assertEquals(15, reloaded.getSavedPosition(7));
        assertEquals(3, reloaded.getSavedPosition(8));

        // Recording 296 of 300 s removes video 7's saved position.
        reloaded.recordPosition(7, 296, 300);
        assertEquals(0, reloaded.getSavedPosition(7));
        // Traced: before the loop only video 8 is stored. The 101 ids from 100 to 200 bring the
        // total to 102, so the two oldest, 8 and 100, are evicted, and 101 remains.
        for (int id = 100; id < 201; id++)
            reloaded.recordPositionForced(id, 10, 300);
        // 100 kept: the oldest (video 8) is evicted
        assertEquals(0, new BreakPointStore(context).getSavedPosition(8));
        assertEquals(10, new BreakPointStore(context).getSavedPosition(101));
    }
}
