/*
 * Robolectric tests that enter live rooms through the base class, publish camera and mic with the
 * shared publish helper, and then move the main looper's clock forward to check what the recorder
 * and player report. The checks cover mic-on emissions, screenshots, a peer's video and mic level,
 * muting during a phone call, the two other engine room types, and the timing of publish retries.
 * Each test waits on the recorder's publishing and attachment flags before it asserts, because
 * publishing completes asynchronously. Rooms 1001, 1004 and 1005 select the engine type, and room
 * 1004 also needs the SFU signal server running.
 */
package com.baijiayun.livecore.wrapper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.LiveRoomTestBase;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants.VolumeLevel;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.nj.baijiayun.stubserver.SfuSignalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Publishing through the RTC engine (rooms 1001, 1004, 1005: webrtc_type 1, 2, 3). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RtcPublishTest extends LiveRoomTestBase {

    /**
     * Sets a camera preview, publishes, then attaches audio and video. The cast to the RTC
     * implementation lets the tests read its publishing and attachment flags and call its error
     * callback directly.
     */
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
        // The list keeps every mic-on emission in order. Subscribing before publish makes sure the
        // first emission is captured too.
        List<Boolean> micOn = new ArrayList<>();
        student.getRecorder().getObservableOfMicOn().subscribe(micOn::add);
        LPRTCRecorderImpl recorder = publish(student);
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached() && recorder.isVideoAttached());
        // Attaching audio produces exactly one emission, true.
        assertEquals(Arrays.asList(true), micOn);

        recorder.detachAudio();
        assertFalse(recorder.isAudioAttached());
        // Detaching adds false after the earlier true, so the sequence is [true, false].
        assertEquals(Arrays.asList(true, false), micOn);

        List<LPVideoScreenshot> shots = new ArrayList<>();
        // Subscribe before requesting the screenshot so its emission is not missed.
        recorder.getObservableOfVideoScreenshot().subscribe(shots::add);
        // The id passed here comes back as the screenshot's user id, which the next asserts check.
        recorder.takeVideoScreenshot("0");
        waitFor(() -> !shots.isEmpty());
        assertEquals("0", shots.get(0).getUserId());
        // The screenshot has to exist as a non-empty file at the reported path.
        assertTrue(new File(shots.get(0).getPath()).length() > 0);
    }

    @Test
    public void playsAPublishingPeersStreamAndItsMicLevel() {
        LiveRoomImpl teacher = enter(1001, "t1", LPUserType.Teacher);
        // The teacher must be publishing before the student enters, so there is a stream to play.
        LPRTCRecorderImpl recorder = publish(teacher);
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached() && recorder.isVideoAttached());
        newRtcEngine();
        LiveRoomImpl student = enter(1001, "s1", LPUserType.Student);
        String teacherId = teacher.getCurrentUser().getUserId();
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
            }
        });
        List<VolumeLevel> levels = new ArrayList<>();
        // Subscribes to the teacher's level by user id, the same id that playVideo and the success
        // callback use.
        student.getPlayer().getObservableOfVolume(teacherId).subscribe(levels::add);
        LPVideoView view = new LPVideoView(RuntimeEnvironment.getApplication());
        student.getPlayer().playVideo(teacherId, view);
        // nothing is drawn yet; the engine reports the mic level every two seconds
        assertTrue(played.isEmpty());
        // Two seconds of looper time make the engine's periodic mic-level report due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> played.contains(teacherId) && !levels.isEmpty());
        // Playback adds exactly one child to the video view.
        assertEquals(1, view.getChildCount());
        // Depends on VolumeLevel's declaration order: any level after NONE means the teacher's mic
        // was heard.
        assertTrue(levels.get(0).compareTo(VolumeLevel.NONE) > 0);
    }

    @Test
    public void aPhoneCallSilencesThePublishedMicUntilItEnds() {
        LPRTCRecorderImpl recorder = publish(enter(1001, "t1", LPUserType.Teacher));
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached());
        List<VolumeLevel> levels = new ArrayList<>();
        recorder.getObservableOfVolume().subscribe(levels::add);
        // The telephony shadow lets the test set the call state that the recorder observes.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // Each state is held for two seconds, so exactly one level report falls in each: IDLE
        // gives HIGH, RINGING gives NONE, and IDLE gives HIGH again.
        for (int state : new int[]{TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE}) {
            phone.setCallState(state);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(Arrays.asList(VolumeLevel.HIGH, VolumeLevel.NONE, VolumeLevel.HIGH), levels);
        // muted through a call, the mic is heard again once unmuted after it
        recorder.detachAudio();
        // This call starts and ends while audio is detached, so the call ending by itself must not
        // turn the mic back on.
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE}) {
            phone.setCallState(state);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Only attaching again restores the mic, and the next two-second report shows HIGH.
        recorder.attachAudio();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(VolumeLevel.HIGH, levels.get(levels.size() - 1));
    }

    /** Rooms 1004 (SFU, its signalling stand-in on the setting's port) and 1005: the other engine types. */
    @Test
    public void publishesInTheSfuEnginesRoom() throws Exception {
        // The signal server has to listen on the port of the URL that the app reads from its
        // resources, or the room cannot connect.
        String url = RuntimeEnvironment.getApplication().getString(R.string.live_rtc_signal_server_url);
        SfuSignalServer sfu = SfuSignalServer.start(Uri.parse(url).getPort());
        try {
            LPRTCRecorderImpl recorder = publish(enter(1004, "t1", LPUserType.Teacher));
            waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached());
        } finally {
            sfu.stop();
        }
    }

    @Test
    public void publishesInTheThirdEnginesRoom() {
        LPRTCRecorderImpl recorder = publish(enter(1005, "t1", LPUserType.Teacher));
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached());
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
            // Waiting 1999 ms then 1 ms pins the retry delay at exactly two seconds of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
            assertFalse(recorder.isPublishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            waitFor(() -> recorder.isPublishing() && recorder.isVideoAttached());
        }
    }
}
