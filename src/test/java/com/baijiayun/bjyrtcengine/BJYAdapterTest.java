/*
 * Runs the BJY-typed engine against a local SfuSignalServer stub, which is started before each
 * test and stopped after the engine is disposed. startPublishing joins, waits for join:0, starts a
 * preview on a local canvas and publishes. The tests then make the stub refuse one publish or drop
 * every connection, and they check the observer's recorded events.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.nj.baijiayun.stubserver.SfuSignalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BJYAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RtcEvents events = new RtcEvents();
    private SfuSignalServer server;
    private BJYRtcEngine engine;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; init passes server.url() so the engine connects
        // to this instance.
        server = SfuSignalServer.start(0);
    }

    @After
    public void tearDown() {
        engine.dispose();
        server.stop();
    }

    private Map<String, Object> init() {
        Map<String, Object> m = new HashMap<>();
        m.put("engine_type", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        m.put(BJYRtcCommon.BJYRTCENGINE_BJY_SIGNAL_SERVER_URI, server.url());
        return m;
    }

    private static Map<String, Object> join(String uid) {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", uid);
        m.put("roomid", 9001L);
        // Here the token sits inside a nested webrtc_info map, unlike the top-level token of the
        // Agora join map.
        m.put("webrtc_info", new HashMap<>(Map.of("token", "tk")));
        return m;
    }

    private void startPublishing() throws Exception {
        engine = RtcEvents.newEngine(ctx, init());
        engine.setRtcEngineObserver(events);
        assertEquals(0, engine.joinRoom(join("1")));
        events.await("join:0");
        BJYRtcEngine.BJYVideoCanvas preview = engine.createVideoCanvas(true);
        assertNotNull(preview.getCanvas());
        engine.startPreview(preview);
        engine.publish(true, true);
    }

    @Test
    public void refusedPublishIsRetriedOnce() throws Exception {
        // The stub refuses the first publish with code 50003. A single publish:0:1 afterwards
        // shows that the engine retried and reported only the successful attempt as a publish
        // result.
        server.rejectPublishes(50003, 1);
        startPublishing();
        events.await("publish:0:1");
        assertEquals(1, events.count("publish:0:1"));
    }

    @Test
    public void lostServerIsReported() throws Exception {
        startPublishing();
        events.await("publish:0:1");
        server.disconnectAll();
        events.await("error:11003");
        assertEquals(1, events.count("error:11003"));
        // Once the lost-server error has been reported, the engine must no longer count itself as
        // published.
        assertFalse(engine.isPublished());
    }
}
