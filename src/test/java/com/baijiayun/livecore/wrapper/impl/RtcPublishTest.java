package com.baijiayun.livecore.wrapper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.LiveRoomTestBase;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Publishing through the RTC engine (room 1001 has webrtc_type 1). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RtcPublishTest extends LiveRoomTestBase {

    private LPRTCRecorderImpl publish(LiveRoomImpl room) {
        LPRecorder recorder = room.getRecorder();
        recorder.setPreview(new LPCameraView(RuntimeEnvironment.getApplication()));
        recorder.publish();
        recorder.attachAudio();
        recorder.attachVideo();
        return (LPRTCRecorderImpl) recorder;
    }

    @Test
    public void publishesAfterJoinMutesAndTakesScreenshots() {
        LiveRoomImpl student = enter(1001, "s1", LPUserType.Student);
        List<Boolean> micOn = new ArrayList<>();
        student.getRecorder().getObservableOfMicOn().subscribe(micOn::add);
        LPRTCRecorderImpl recorder = publish(student);
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached() && recorder.isVideoAttached());
        assertEquals(Arrays.asList(true), micOn);

        recorder.detachAudio();
        assertFalse(recorder.isAudioAttached());
        assertEquals(Arrays.asList(true, false), micOn);

        List<LPVideoScreenshot> shots = new ArrayList<>();
        recorder.getObservableOfVideoScreenshot().subscribe(shots::add);
        recorder.takeVideoScreenshot("0");
        waitFor(() -> !shots.isEmpty());
        assertEquals("0", shots.get(0).getUserId());
        assertTrue(new File(shots.get(0).getPath()).length() > 0);
    }

    @Test
    public void playsAnotherUsersStreamIntoItsView() {
        // the engine is one instance per process, so one user here plays a remote user's stream
        LiveRoomImpl student = enter(1001, "s1", LPUserType.Student);
        List<String> played = new ArrayList<>();
        student.getPlayer().addPlayerListener(new LPPlayerListener() {
            public void onReadyToPlay(String mediaId) {
            }

            public void onPlayVideoSuccess(String mediaId) {
                played.add(mediaId);
            }

            public void onPlayAudioSuccess(String mediaId) {
            }

            public void onPlayClose(String mediaId) {
                played.remove(mediaId);
            }
        });
        LPVideoView view = new LPVideoView(RuntimeEnvironment.getApplication());
        student.getPlayer().playVideo("2001", view);
        assertEquals(Arrays.asList("2001"), played);
        assertEquals(1, view.getChildCount());
        student.getPlayer().playAVClose("2001");
        assertTrue(played.isEmpty());
    }

    @Test
    public void retriesAFailedPublishThreeTimesTwoSecondsApart() {
        LiveRoomImpl student = enter(1001, "s1", LPUserType.Student);
        LPRTCRecorderImpl recorder = publish(student);
        waitFor(recorder::isPublishing);
        for (int i = 1; i <= 4; i++) {
            recorder.onOccurError(BJYRtcErrors.PUBLISH_FAILED);
            if (i == 4) {
                // three retries were made: the fourth failure gives up
                assertTrue(recorder.isPublishing());
                return;
            }
            assertFalse(recorder.isPublishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
            assertFalse(recorder.isPublishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            waitFor(() -> recorder.isPublishing() && recorder.isVideoAttached());
        }
    }
}
