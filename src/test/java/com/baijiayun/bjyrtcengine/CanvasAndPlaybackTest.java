/*
 * Exercises URL playback, its recovery paths and log zipping with an Agora-typed engine. Streams
 * are served by MockWebServer or pointed at a port with nothing listening. The replay checks look
 * at which SurfaceRenderView is child 0 of a FrameLayout parent, because a replay puts a new view
 * in that place. The call-state test uses ShadowTelephonyManager to ring and then go idle around a
 * playAVClose. The log test calls the static getZipLogFile before and after writing a file into
 * bjyLogFile under the external files directory.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.iPlayer.SurfaceRenderView;
import com.baijiayun.bjyrtcsdk.Common.Errors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CanvasAndPlaybackTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Unlike the other suites, this helper takes the observer as an argument, so tests that never
     * read events can pass a throwaway one.
     */
    private BJYRtcEngine agoraEngine(RtcEvents events) throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("engine_type", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA);
        init.put("appId", "app");
        BJYRtcEngine engine = RtcEvents.newEngine(ctx, init);
        engine.setRtcEngineObserver(events);
        return engine;
    }

    @Test
    public void urlStreamPlays() throws Exception {
        RtcEvents events = new RtcEvents();
        BJYRtcEngine engine = agoraEngine(events);
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setBody("FLV"));
            // The id "mix" tags the stream: the video and frame events awaited below carry it, and
            // playAVClose later closes the same stream by it.
            engine.playAV("mix", web.url("/live/mix.flv").toString(), true, true, new SurfaceRenderView(ctx), 0);
            events.await("video:mix");
            events.await("frame:mix");
        }
        engine.playAVClose("mix", 0);
        engine.dispose();
    }

    @Test
    public void failedUrlStreamIsReplayedInANewView() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port number with nothing
        // listening, so the playAV below fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        BJYRtcEngine engine = agoraEngine(new RtcEvents());
        FrameLayout parent = new FrameLayout(ctx);
        SurfaceRenderView view = new SurfaceRenderView(ctx);
        parent.addView(view);
        engine.playAV("mix", "http://127.0.0.1:" + closedPort + "/mix.flv", true, true, view, 0);
        // Polls for up to five seconds. Each round advances the main looper clock by 200 ms so
        // delayed retries can run, and the short sleep gives background threads time. The loop
        // ends as soon as child 0 is no longer the original view.
        long end = System.currentTimeMillis() + 5000;
        while (parent.getChildAt(0) == view && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertNotSame(view, parent.getChildAt(0));
        assertTrue(parent.getChildAt(0) instanceof SurfaceRenderView);
        engine.dispose();
    }

    @Test
    public void aStreamClosedDuringACallIsNotReplayedAfterIt() throws Exception {
        BJYRtcEngine engine = agoraEngine(new RtcEvents());
        FrameLayout parent = new FrameLayout(ctx);
        SurfaceRenderView view = new SurfaceRenderView(ctx);
        parent.addView(view);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setBody("FLV"));
            engine.playAV("mix", web.url("/live/mix.flv").toString(), true, true, view, 0);
            // Setting the state to ringing and idling the looper lets the engine react to the call
            // before the stream is closed during it.
            phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
            shadowOf(Looper.getMainLooper()).idle();
            engine.playAVClose("mix", 0);
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The original view is still child 0, which shows that the end of the call did not replay
        // a stream closed while ringing.
        assertSame(view, parent.getChildAt(0));
        engine.dispose();
    }

    @Test
    public void logsAreZipped() throws Exception {
        // One-element arrays let the anonymous listener store results for the test to read. The
        // asserts right after each call require the listener to be invoked before getZipLogFile
        // returns.
        final String[][] ready = new String[1][];
        final Errors[] error = new Errors[1];
        BJYRtcEngine.ZipFileListener listener = new BJYRtcEngine.ZipFileListener() {
            @Override
            public void onZipFileReady(String[] filepath) {
                ready[0] = filepath;
            }

            @Override
            public void onHandleLogError(Errors e, Exception ex) {
                error[0] = e;
            }
        };
        BJYRtcEngine.getZipLogFile(ctx, listener);
        // With no log folder yet, the first call must report E12001 and hand back no files.
        assertEquals(Errors.E12001, error[0]);
        assertNull(ready[0]);

        // This folder is what the second call zips; one non-empty log file there is enough for the
        // first returned zip to have a positive length.
        File dir = new File(ctx.getExternalFilesDir(null), "bjyLogFile");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "rtc.log"))) {
            w.write("log line\n");
        }
        BJYRtcEngine.getZipLogFile(ctx, listener);
        assertTrue(new File(ready[0][0]).length() > 0);
    }
}
