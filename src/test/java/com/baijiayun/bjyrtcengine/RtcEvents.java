/*
 * Serves both as the engine factory and as the observer for the engine tests. Each callback
 * appends a short string such as "join:0" or "publish:0:1" to one list, and count and await read
 * that list. Writes go through the synchronized add and reads through the synchronized count,
 * because callbacks may arrive off the test thread. await pumps the Robolectric main looper
 * between checks so that callbacks posted there are delivered.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records the engine's callbacks as short strings and waits for them. */
class RtcEvents extends BJYRtcEventObserver {
    /**
     * Event strings in arrival order. Duplicates are kept so that count can detect a callback
     * delivered twice.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Every local stats report in arrival order, so a test can read the latest one.
     */
    final List<LocalStreamStats> localStats = new ArrayList<>();
    /**
     * Path from the most recent screenshot callback; each later callback overwrites it.
     */
    String screenshotPath;

    /** A fresh engine singleton: the one of a previous test holds that test's context. */
    static BJYRtcEngine newEngine(Context ctx, Map<String, Object> init) throws Exception {
        // Clears the static mInstance by reflection so that getInstance builds a new engine with
        // the given context. initEngine must return true or the test fails here.
        Field f = BJYRtcEngine.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        BJYRtcEngine engine = BJYRtcEngine.getInstance(ctx);
        assertTrue(engine.initEngine(init));
        return engine;
    }

    private synchronized void add(String e) {
        events.add(e);
    }

    synchronized int count(String e) {
        // Matches whole strings only, so "publish:0:1" is not counted as "publish:0:11".
        int n = 0;
        for (String s : events) {
            if (s.equals(e)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until e has been seen, for up to ten seconds. */
    void await(String e) {
        // Sets a ten-second wall-clock deadline. The check for e comes first in each round, so an
        // event already recorded returns at once without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (count(e) == 0) {
            // Runs the tasks that are due on the main looper now, without moving its clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no " + e + " in " + events);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public void onOccurError(BJYRtcErrors error) {
        add("error:" + error.getErrCode());
    }

    @Override
    public void onJoinRoomResult(int result) {
        add("join:" + result);
    }

    @Override
    public void onPublishResult(int sessionType, String uid) {
        add("publish:" + sessionType + ":" + uid);
    }

    @Override
    public void onUnpublishResult(int sessionType, String uid) {
        add("unpublish:" + sessionType + ":" + uid);
    }

    @Override
    public void onSubscribeResult(int sessionType, String uid, String status) {
        // The status argument is dropped, so subscribes with different statuses record the same
        // string.
        add("subscribe:" + sessionType + ":" + uid);
    }

    @Override
    public void onUnsubscribeResult(int sessionType, String uid) {
        add("unsubscribe:" + sessionType + ":" + uid);
    }

    @Override
    public void onRemoteVideoAvailable(String uid, int sessionType) {
        add("video:" + uid);
    }

    @Override
    public void onRemoteAudioAvailable(String uid, int sessionType) {
        add("audio:" + uid);
    }

    @Override
    public void onFirstFrameAvailable(String uid, int sessionType) {
        add("frame:" + uid);
    }

    @Override
    public void onScreenshotReady(String tag, String filePath) {
        screenshotPath = filePath;
        add("screenshot:" + tag);
    }

    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid) {
        add("size:" + uid + ":" + width + "x" + height);
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        // localStats is guarded by the same monitor as add, so the list is never read while an
        // append is in progress.
        synchronized (this) {
            localStats.add(stats);
        }
        add("localstats");
    }

    @Override
    public void onRemoteStreamStats(String uid, RemoteStreamStats stats) {
        // Records the remote frame size from the stats, so a test can wait for a given user to
        // reach a given resolution.
        add("remotestats:" + uid + ":" + stats.width + "x" + stats.height);
    }
}
