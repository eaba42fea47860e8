package com.baijiayun.livecore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPEnterRoomConfig;
import com.baijiayun.livecore.models.LPUserModel;
import com.nj.baijiayun.stubserver.LiveRoomServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in room server; enters rooms through LiveRoomImpl as the UIs do. */
public abstract class LiveRoomTestBase {
    protected LiveRoomServer server;
    protected final List<LiveRoom> rooms = new ArrayList<>();
    protected LPError launchError;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; tests read the address from server.url().
        server = LiveRoomServer.start(0);
        // Each test starts without an engine left over from the previous one.
        newRtcEngine();
    }

    /**
     * The RTC engine is one per process (device): the next user to enter gets an engine of its own,
     * as on a device of its own (and one of a previous test holds that test's context).
     */
    public static void newRtcEngine() {
        try {
            // Clears the static mInstance field by reflection; if that field is renamed this
            // throws IllegalStateException.
            Field engine = BJYRtcEngine.class.getDeclaredField("mInstance");
            engine.setAccessible(true);
            engine.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() throws Exception {
        // Every room entered is quit before the server stops.
        for (LiveRoom room : rooms) room.quitRoom();
        server.stop();
    }

    protected LiveRoomImpl enter(long roomId, String number, LPConstants.LPUserType type) {
        return enter(server.url(), roomId, new LPUserModel(null, number, "user" + number, type));
    }

    protected LiveRoomImpl enter(String url, long roomId, LPUserModel user) {
        // A one-element array lets the anonymous listener hand back the room.
        LiveRoom[] entered = new LiveRoom[1];
        // Cleared so an error from an earlier enter() is not read as this one's.
        launchError = null;
        LiveRoomImpl room = LiveRoomImpl.enterRoom(RuntimeEnvironment.getApplication(),
                new LPEnterRoomConfig(url, roomId, user), new LPLaunchListener() {
                    @Override
                    public void onLaunchSuccess(LiveRoom liveRoom) {
                        entered[0] = liveRoom;
                    }

                    @Override
                    public void onLaunchError(LPError error) {
                        launchError = error;
                    }
                });
        // Added before waiting, so the room is still quit in @After if the wait times out.
        rooms.add(room);
        waitFor(() -> entered[0] != null || launchError != null);
        // Null on a launch error; launchError keeps the error for the test to inspect.
        return launchError == null ? room : null;
    }

    /** Runs the main looper until the condition holds (messages arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" after 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Callbacks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets messages arriving on other threads reach the looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets messages in flight arrive and be handled. */
    protected static void settle() {
        // Absence cannot be awaited, so this only waits 300 ms.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
