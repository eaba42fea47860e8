/*
 * Checks that an Agora-typed engine refuses a join whose map has no token. joinRoom must return
 * -1, and the observer must record error 10001 exactly once. Each test builds a fresh engine
 * through RtcEvents.newEngine, and tearDown disposes it, so start has to run in every test.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AgoraAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RtcEvents events = new RtcEvents();
    private BJYRtcEngine engine;

    @After
    public void tearDown() {
        engine.dispose();
    }

    /**
     * Builds the joinRoom argument map. When token is null the key is left out entirely rather
     * than stored as null, which is the case under test.
     */
    private static Map<String, Object> join(String uid, String token) {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", uid);
        m.put("roomid", 5001L);
        if (token != null) {
            m.put("token", token);
        }
        return m;
    }

    private void start() throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("engine_type", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA);
        init.put("appId", "app");
        // newEngine clears the singleton first, so this test never reuses an engine bound to an
        // earlier test's context.
        engine = RtcEvents.newEngine(ctx, init);
        engine.setRtcEngineObserver(events);
    }

    @Test
    public void joinWithoutTokenIsRejected() throws Exception {
        start();
        assertEquals(-1, engine.joinRoom(join("101", null)));
        // The error is counted right after joinRoom with no await, so the rejection callback must
        // arrive within the joinRoom call itself.
        assertEquals(1, events.count("error:10001"));
    }
}
