/*
 * Tests the Tencent-typed engine. Its init holds a numeric appId and a token, and its join nests
 * the token, plus optional webrtc_ext settings, in webrtc_info. start builds an engine, joins as
 * user 11 and waits for join:0. One test makes a second engine joined as user 12 to watch the
 * first one publish. tearDown disposes only the engine held in the field, so the test that swaps
 * engines disposes the publisher itself.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TcAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RtcEvents events = new RtcEvents();
    private BJYRtcEngine engine;

    @After
    public void tearDown() {
        engine.dispose();
    }

    private static Map<String, Object> init() {
        Map<String, Object> m = new HashMap<>();
        m.put("engine_type", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_TENCENT);
        // The appId is a double here, not a string as in the Agora init.
        m.put("appId", 1400000001.0);
        m.put("token", "sig");
        return m;
    }

    private static Map<String, Object> join(String uid, Map<String, Object> webrtcExt) {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", uid);
        m.put("roomid", 7001L);
        Map<String, Object> info = new HashMap<>();
        info.put("token", "sig");
        if (webrtcExt != null) {
            info.put("webrtc_ext", webrtcExt);
        }
        m.put("webrtc_info", info);
        return m;
    }

    private void start(Map<String, Object> webrtcExt) throws Exception {
        engine = RtcEvents.newEngine(ctx, init());
        engine.setRtcEngineObserver(events);
        assertEquals(0, engine.joinRoom(join("11", webrtcExt)));
        events.await("join:0");
    }

    @Test
    public void serverResolutionLevelsAreUsed() throws Exception {
        // Defines one resolution level, high, with a size, a minimum bitrate and a maximum frame
        // rate. setVideoResolution(3) must select it, so the latest local stats must show a width
        // of 960 and 20 frames per second sent.
        Map<String, Object> level = new HashMap<>();
        level.put("width", 960);
        level.put("height", 540);
        level.put("min_bitrate", 500);
        level.put("max_framerate", 20);
        Map<String, Object> resolution = new HashMap<>();
        resolution.put("high", level);
        Map<String, Object> ext = new HashMap<>();
        ext.put("resolution", resolution);
        start(ext);
        engine.startPreview(engine.createVideoCanvas(true));
        engine.publish(true, true);
        engine.setVideoResolution(3);
        // Advances the looper clock by two seconds so that stats are emitted after the resolution
        // change; the last entry reflects the newest settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BJYRtcEventObserver.LocalStreamStats stats = events.localStats.get(events.localStats.size() - 1);
        assertEquals(960, stats.width);
        assertEquals(20, stats.fpsSent);
    }

    @Test
    public void aRefusedEntryIsReportedWithItsCode() throws Exception {
        Map<String, Object> init = init();
        // With the init token removed, the join is refused, and the refusal arrives as a join
        // result of -3319.
        init.remove("token");
        engine = RtcEvents.newEngine(ctx, init);
        engine.setRtcEngineObserver(events);
        engine.joinRoom(join("11", null));
        events.await("join:-3319");
    }

    @Test
    public void aRemoteCameraTurnedOffAndOnIsOnePublish() throws Exception {
        start(null);
        engine.startPreview(engine.createVideoCanvas(true));
        engine.publish(true, true);
        BJYRtcEngine publisher = engine;
        RtcEvents viewer = new RtcEvents();
        // newEngine clears the singleton, so the field now holds a second engine while publisher
        // keeps the first.
        engine = RtcEvents.newEngine(ctx, init());
        engine.setRtcEngineObserver(viewer);
        engine.joinRoom(join("12", null));
        viewer.await("publish:0:11");
        // Turning the camera off and back on must not make the viewer record a second publish for
        // user 11.
        publisher.muteLocalCamera(true);
        shadowOf(Looper.getMainLooper()).idle();
        publisher.muteLocalCamera(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.count("publish:0:11"));
        // The publisher is no longer in the field, so tearDown would not dispose it.
        publisher.dispose();
    }

    @Test
    public void urlPlaybackErrorsReachTheObserver() throws Exception {
        start(null);
        // An empty URL is rejected within the call: error 10001 is counted with no await.
        engine.playAV("33", "", true, true, new com.baijiayun.bjyrtcengine.iPlayer.SurfaceRenderView(ctx), 0);
        assertEquals(1, events.count("error:10001"));
    }
}
