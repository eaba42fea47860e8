package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
    private final RtcEvents peerEvents = new RtcEvents();
    private BJYRtcEngine engine;
    private AgoraAdapter peer;

    @After
    public void tearDown() {
        if (peer != null) {
            peer.dispose();
        }
        engine.dispose();
    }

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
        engine = RtcEvents.newEngine(ctx, init);
        engine.setRtcEngineObserver(events);
    }

    @Test
    public void publishSubscribePlayAndScreenshot() throws Exception {
        start();
        assertEquals(0, engine.joinRoom(join("101", "t1")));
        events.await("join:0");
        BJYRtcEngine.BJYVideoCanvas local = engine.createVideoCanvas(true);
        engine.startPreview(local);
        engine.publish(true, true);
        events.await("publish:0:101");
        assertTrue(engine.isPublished());
        engine.setVideoResolution(2);
        assertEquals(1280, engine.getVideoResolution().width);

        // a second user in the same channel publishes
        peer = new AgoraAdapter(ctx);
        peer.initEngine(new HashMap<>(Map.of("appId", "app")));
        peer.setRtcEngineObserver(peerEvents);
        peer.joinRoom(join("202", "t2"));
        peer.publish(true, true);
        events.await("publish:0:202");
        peerEvents.await("publish:0:101");

        engine.subscribe("202", true, true, 0);
        events.await("subscribe:0:202");
        events.await("video:202");
        events.await("audio:202");
        engine.play("202", engine.createVideoCanvas(true), 0);
        events.await("frame:202");

        engine.saveScreenshot("0", 0);
        events.await("screenshot:0");
        Bitmap png = BitmapFactory.decodeFile(events.screenshotPath);
        assertEquals(1280, png.getWidth());

        peer.unpublish();
        events.await("unpublish:0:202");
        assertEquals(1, events.count("publish:0:202"));
    }

    @Test
    public void joinWithoutTokenIsRejected() throws Exception {
        start();
        assertEquals(-1, engine.joinRoom(join("101", null)));
        assertEquals(1, events.count("error:10001"));
    }
}
