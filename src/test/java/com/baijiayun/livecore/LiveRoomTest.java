/*
 * Exercises the room core against the test server: entering and leaving, launch failures, and
 * reconnection. Rooms are entered through the base class's enter, which blocks on the launch
 * listener and returns null on failure. Events are collected by subscribing plain lists to the
 * room's observables and polled with waitFor, while settle gives time for messages that must not
 * arrive.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.wrapper.LPRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveRoomTest extends LiveRoomTestBase {

    @Test
    public void enterAndLeaveRoom() {
        LiveRoomImpl teacher = enter(1001, "t1", LPConstants.LPUserType.Teacher);
        LiveRoomImpl student = enter(1001, "s1", LPConstants.LPUserType.Student);

        assertEquals(1001, student.getRoomId());
        assertEquals(LPConstants.LPRoomType.NewSmallGroup, student.getRoomType());
        assertEquals("s1", student.getCurrentUser().getNumber());
        assertNotNull(student.getCurrentUser().getUserId());
        assertEquals(teacher.getCurrentUser(), student.getPresenterUser());
        assertTrue(teacher.isTeacher());
        assertFalse(student.isTeacherOrAssistant());
        // Room 1001's partner config is expected to carry five packet-loss levels.
        assertEquals(5, student.getPartnerConfig().packetLossRate.packetLossRateLevel.size());
        assertNotNull(student.getRecorder());
        assertNotNull(student.getToolBoxVM());

        // the teacher starts the class; a student who left hears nothing more, and the others see
        // that student's media go off
        List<Boolean> starts = new ArrayList<>();
        List<LPMediaModel> media = new ArrayList<>();
        // The student subscribes before quitting; after quitRoom its class-start stream must stay
        // empty even when the teacher starts the class.
        student.getObservableOfClassStart().subscribe(starts::add);
        teacher.getSpeakQueueVM().getObservableOfMediaPublish().subscribe(media::add);
        student.quitRoom();
        // The teacher's media-publish stream reports the quitting student, with both audio and
        // video off.
        waitFor(() -> !media.isEmpty());
        assertEquals(student.getCurrentUser(), media.get(0).getUser());
        assertFalse(media.get(0).isAudioOn() || media.get(0).isVideoOn());
        teacher.requestClassStart();
        waitFor(teacher::isClassStarted);
        // settle leaves time for a late class-start event to reach the quit student before
        // checking that none arrived.
        settle();
        assertTrue(starts.isEmpty());
        // A student entering after the start sees the class as already started.
        assertTrue(enter(1001, "s2", LPConstants.LPUserType.Student).isClassStarted());
    }

    @Test
    public void unknownRoomOrNoServerFailsToLaunch() throws Exception {
        // The server refuses room 999, so enter returns null and keeps the listener's error, code
        // 1.
        assertNull(enter(999, "s1", LPConstants.LPUserType.Student));
        assertEquals(1, launchError.getCode());
        // a bound socket that does not listen holds a port on which connections are refused
        try (Socket noServer = new Socket()) {
            noServer.bind(new InetSocketAddress("127.0.0.1", 0));
            String url = "ws://127.0.0.1:" + noServer.getLocalPort() + "/room";
            // The long form of enter points the room at the closed port; the failed connection is
            // reported with code -1.
            assertNull(enter(url, 1001, new LPUserModel(null, "s1", "s1", LPConstants.LPUserType.Student)));
        }
        assertEquals(-1, launchError.getCode());
    }

    @Test
    public void reconnectsAndLogsInAgainAsTheSameUser() {
        LiveRoomImpl teacher = enter(1002, "t1", LPConstants.LPUserType.Teacher);
        String userId = teacher.getCurrentUser().getUserId();
        List<Integer> reLogins = new ArrayList<>();
        teacher.getReLoginPublishSubject().subscribe(reLogins::add);
        LPRecorder recorder = teacher.getRecorder();
        // Publishing with audio attached before the drop lets the test compare sessions and track
        // state before and after reconnecting.
        recorder.publish();
        recorder.attachAudio();
        waitFor(recorder::isAudioAttached);
        String session = recorder.getPublishSession();

        // after the drop the same user logs in again and publishes on a new session
        server.dropConnections();
        // After dropConnections the room reconnects and logs in again on its own; the first
        // relogin event carries 1 and the user id stays the same.
        waitFor(() -> !reLogins.isEmpty());
        assertEquals(Integer.valueOf(1), reLogins.get(0));
        assertEquals(userId, teacher.getCurrentUser().getUserId());
        // The session may be null between the drop and the new login, so null is checked before
        // comparing with the old one.
        waitFor(() -> recorder.getPublishSession() != null && !session.equals(recorder.getPublishSession()));
        assertTrue(recorder.isPublishing() && recorder.isAudioAttached());
    }
}
