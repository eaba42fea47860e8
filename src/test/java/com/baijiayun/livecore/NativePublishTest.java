/*
 * Tests publishing through the native recorder: when publishing starts, stream URLs and names,
 * link switches ordered by the teacher, the room or a debug trigger, and mic and camera state
 * across restarts and relogins. It also covers resolution limits, a room-wide audio ban and remote
 * mic control. startPublishing requests a publish with both tracks, but publishing begins only
 * after the server's session arrives, so every test polls the recorder with waitFor. Room-side
 * orders are sent as named JSON messages through the teacher's room server connection, and their
 * effects are read from the recorder or from lists subscribed to its observables.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.livecore.context.LPConstants.LPLinkType;
import com.baijiayun.livecore.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPRecorderImpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Publishing through the native AV player (rooms 1002 and 1003 have webrtc_type 0). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NativePublishTest extends LiveRoomTestBase {

    private LPRecorder startPublishing(LiveRoomImpl room) {
        LPRecorder recorder = room.getRecorder();
        // Every test here uses the same order: preview, publish, audio, video; the calls return
        // before any publishing has begun.
        recorder.setPreview(new LPCameraView(RuntimeEnvironment.getApplication()));
        recorder.publish();
        recorder.attachAudio();
        recorder.attachVideo();
        return recorder;
    }

    @Test
    public void publishesAfterTheSessionArrivesAndRepublishesOnLinkChange() {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        String uid = teacher.getCurrentUser().getUserId();
        List<Boolean> micOn = new ArrayList<>();
        List<Boolean> cameraOn = new ArrayList<>();
        List<LPLinkType> linkTypes = new ArrayList<>();
        LPRecorder recorder = teacher.getRecorder();
        assertTrue(recorder instanceof LPRecorderImpl);
        recorder.getObservableOfMicOn().subscribe(micOn::add);
        recorder.getObservableOfCameraOn().subscribe(cameraOn::add);
        recorder.getObservableOfLinkType().subscribe(linkTypes::add);

        startPublishing(teacher);
        // publish only asks for a session, so straight after it the recorder is not yet
        // publishing.
        assertFalse(recorder.isPublishing());
        waitFor(recorder::isPublishing);
        LivePlayerInfo stream = recorder.getUpStreamInfo(recorder.getStreamId());
        assertEquals(server.url().replace("ws://", "rtmp://").replace("/room", "/live/1002-" + uid + "-0"), stream.url);
        assertTrue(stream.audioOn && stream.videoOn);
        // Each list holds exactly one true, so the mic and the camera each turned on once while
        // publishing started.
        assertEquals(Arrays.asList(true), micOn);
        assertEquals(Arrays.asList(true), cameraOn);

        // the teacher switches to UDP: a new session, the next stream index, tracks re-attached
        String oldSession = recorder.getPublishSession();
        // setLinkType returns true when the teacher's switch is taken; the stream restarts, so the
        // wait covers publishing and both tracks again.
        assertTrue(recorder.setLinkType(LPLinkType.UDP));
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached() && recorder.isVideoAttached());
        stream = recorder.getUpStreamInfo(recorder.getStreamId());
        assertTrue(stream.url.startsWith("udp://127.0.0.1:"));
        // The stream index goes from 0 to 1 on the switch, while room and user id stay in the
        // name.
        assertEquals("1002-" + uid + "-1", stream.streamName);
        assertFalse(oldSession.equals(recorder.getPublishSession()));
        // The link-type observable has seen only UDP, with no TCP reported for the initial stream.
        assertEquals(Arrays.asList(LPLinkType.UDP), linkTypes);

        // a CDN asks for TCP again, once
        assertTrue(recorder.setTcpWithCdn("cdn.local"));
        // A second request with the same CDN host returns false and is not acted on again.
        assertFalse(recorder.setTcpWithCdn("cdn.local"));
        // The wait ends once the recorder publishes on TCP again after the CDN request.
        waitFor(() -> recorder.isPublishing() && recorder.getLinkType() == LPLinkType.TCP);
    }

    @Test
    public void aMutedMicStaysOffWhenTheLinkIsSwitched() {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        LPRecorder recorder = startPublishing(teacher);
        // All three conditions are awaited so that the detach below acts on a running stream with
        // both tracks.
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached() && recorder.isVideoAttached());
        List<Boolean> micOn = new ArrayList<>();
        recorder.getObservableOfMicOn().subscribe(micOn::add);
        // with the camera on, turning the mic off mutes it
        recorder.detachAudio();

        // Switching to UDP restarts the stream; the muted mic must not come back, so the list
        // subscribed after start holds only the one false.
        assertTrue(recorder.setLinkType(LPLinkType.UDP));
        waitFor(() -> recorder.isPublishing() && recorder.isVideoAttached());
        // settle gives any late re-attach time to happen before the audio checks.
        settle();
        assertFalse(recorder.isAudioAttached() || recorder.getUpStreamInfo(recorder.getStreamId()).audioOn);
        assertEquals(Arrays.asList(false), micOn);

        // the mic turns on again, is muted, and a debug link switch restarts the stream
        recorder.attachAudio();
        // attachAudio shows in the stream info at once, with no wait.
        assertTrue(recorder.getUpStreamInfo(recorder.getStreamId()).audioOn);
        recorder.detachAudio();
        JsonObject debug = new JsonObject();
        debug.addProperty("switchType", "TYPE_DEBUG_LINK_SWITCH");
        debug.addProperty("ip", "127.0.0.1");
        debug.addProperty("port", 1935);
        debug.addProperty("linkType", "TCP");
        // The debug trigger names TCP on port 1935; the wait ends once the uplink server reports
        // that port and video is back.
        teacher.getRoomServer().send("debug_link_trigger", debug);
        waitFor(() -> recorder.isPublishing() && recorder.getUpLinkServer().port == 1935 && recorder.isVideoAttached());
        settle();
        assertFalse(recorder.isAudioAttached() || recorder.getUpStreamInfo(recorder.getStreamId()).audioOn);
        // The mic list reads false, true, false, so the restart added no further true for the
        // muted mic.
        assertEquals(Arrays.asList(false, true, false), micOn);
    }

    @Test
    public void aReloginKeepsTheMicAndCameraOn() {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        LPRecorder recorder = startPublishing(teacher);
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached() && recorder.isVideoAttached());
        String session = recorder.getPublishSession();
        List<Boolean> micOn = new ArrayList<>();
        List<Boolean> cameraOn = new ArrayList<>();
        recorder.getObservableOfMicOn().subscribe(micOn::add);
        recorder.getObservableOfCameraOn().subscribe(cameraOn::add);

        // Dropping the connections forces a relogin; the wait needs a non-null session different
        // from the one taken before.
        server.dropConnections();
        waitFor(() -> recorder.isPublishing() && recorder.getPublishSession() != null && !session.equals(recorder.getPublishSession()));
        assertTrue(recorder.isAudioAttached() && recorder.isVideoAttached());
        // Only the latest values are checked, since the streams may emit in between while the
        // stream restarts.
        assertEquals(Boolean.TRUE, micOn.get(micOn.size() - 1));
        assertEquals(Boolean.TRUE, cameraOn.get(cameraOn.size() - 1));
    }

    @Test
    public void aLinkTypeSetBeforePublishingIsReportedAndTheMediaStateFollows() {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        LPRecorder recorder = teacher.getRecorder();
        List<LPLinkType> linkTypes = new ArrayList<>();
        recorder.getObservableOfLinkType().subscribe(linkTypes::add);
        // The link type can be set before any publish, and its observable reports UDP at once.
        assertTrue(recorder.setLinkType(LPLinkType.UDP));
        assertEquals(Arrays.asList(LPLinkType.UDP), linkTypes);

        // the teacher publishes: a student learns that the teacher's mic is on
        List<LPMediaModel> media = new ArrayList<>();
        // The student subscribes before the teacher publishes, so the teacher's mic-on media event
        // cannot be missed.
        enter(1002, "s1", LPUserType.Student).getSpeakQueueVM().getObservableOfMediaPublish().subscribe(media::add);
        startPublishing(teacher);
        String teacherId = teacher.getCurrentUser().getUserId();
        // Other users' media events may pass through the same stream, so the match filters on the
        // teacher's id and audio on.
        waitFor(() -> media.stream().anyMatch(m -> teacherId.equals(m.getUser().getUserId()) && m.isAudioOn()));
    }

    @Test
    public void studentsCannotSwitchLinkAndAuditionsCannotPublish() {
        LiveRoomImpl student = enter(1002, "s1", LPUserType.Student);
        // A student's own setLinkType call is refused with false.
        assertFalse(student.getRecorder().setLinkType(LPLinkType.UDP));
        LiveRoomImpl audition = enter(1003, "s2", LPUserType.Student);
        // In room 1003 publishing is requested the same way, yet after settling the recorder
        // neither publishes nor holds a session.
        LPRecorder recorder = startPublishing(audition);
        settle();
        assertFalse(recorder.isPublishing());
        assertEquals(null, recorder.getPublishSession());
    }

    @Test
    public void theRoomOrdersLinkChangesAndDebugLinks() throws Exception {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        LiveRoomImpl student = enter(1002, "s1", LPUserType.Student);
        LPRecorder recorder = startPublishing(student);
        waitFor(recorder::isPublishing);
        JsonObject change = new JsonObject();
        change.addProperty("link_type", "UDP");
        // The teacher orders the link change for the room; the student's recorder follows to UDP
        // while still publishing, then refuses its own switch back to TCP.
        teacher.getRoomServer().send("link_type_change_trigger", change);
        waitFor(() -> recorder.getLinkType() == LPLinkType.UDP && recorder.isPublishing());
        assertFalse(recorder.setLinkType(LPLinkType.TCP));

        // a bound socket that does not listen holds a closed port
        try (Socket closed = new Socket()) {
            closed.bind(new InetSocketAddress("127.0.0.1", 0));
            int port = closed.getLocalPort();
            JsonObject debug = new JsonObject();
            debug.addProperty("switchType", "TYPE_DEBUG_LINK_SWITCH");
            debug.addProperty("ip", "127.0.0.1");
            debug.addProperty("port", port);
            debug.addProperty("linkType", "TCP");
            teacher.getRoomServer().send("debug_link_trigger", debug);
            // Even with nothing listening on the port, the recorder reports TCP and publishing,
            // with the uplink and the RTMP URL both pointing at that port.
            waitFor(() -> recorder.getLinkType() == LPLinkType.TCP && recorder.isPublishing());
            assertEquals("127.0.0.1:" + port, recorder.getUpLinkServer().getAll());
            assertTrue(recorder.getUpStreamInfo(recorder.getStreamId()).url.startsWith("rtmp://127.0.0.1:" + port + "/"));
        }
    }

    @Test
    public void clampsResolutionAndRefusesMicWhenForbidden() {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        LiveRoomImpl student = enter(1002, "s1", LPUserType.Student);
        LPRecorder recorder = student.getRecorder();
        // Asking a student's recorder for 1080 returns error -38 and leaves the definition at 720,
        // while HIGH is accepted with no error object returned.
        LPError error = recorder.setCaptureVideoDefinition(LPResolutionType._1080);
        assertEquals(-38, error.getCode());
        assertEquals(LPResolutionType._720, recorder.getVideoDefinition());
        assertEquals(null, recorder.setCaptureVideoDefinition(LPResolutionType.HIGH));

        List<LPError> errors = new ArrayList<>();
        // The listener is set before the ban so the refused attachAudio is caught.
        student.setOnRoomErrorListener(errors::add);
        JsonObject forbid = new JsonObject();
        forbid.addProperty("forbid_all_audio", true);
        teacher.getRoomServer().send("forbid_all_change_trigger", forbid);
        // The wait polls the student's global view model until it reports all audio forbidden, so
        // the ban is in force before attachAudio.
        waitFor(student.getGlobalVM()::getForbidAllAudioStatus);
        recorder.attachAudio();
        assertEquals(-32, errors.get(0).getCode());
    }

    @Test
    public void teacherOpensAndClosesAStudentsMic() {
        LiveRoomImpl teacher = enter(1002, "t1", LPUserType.Teacher);
        LiveRoomImpl student = enter(1002, "s1", LPUserType.Student);
        String studentId = student.getCurrentUser().getUserId();
        List<LPResRoomMediaControlModel> relayed = new ArrayList<>();
        student.getSpeakQueueVM().getObservableOfMediaControl().subscribe(relayed::add);
        LPRecorder recorder = student.getRecorder();

        // With the third argument true, the student receives the relayed control for its own id
        // and starts publishing with audio attached.
        teacher.getSpeakQueueVM().controlRemoteSpeak(studentId, false, true);
        waitFor(() -> recorder.isPublishing() && recorder.isAudioAttached());
        assertEquals(studentId, relayed.get(0).userId);
        assertTrue(relayed.get(0).isAudioOn());

        // With the third argument false, a second control arrives and the student stops
        // publishing.
        teacher.getSpeakQueueVM().controlRemoteSpeak(studentId, false, false);
        waitFor(() -> relayed.size() == 2);
        assertFalse(recorder.isPublishing());

        // a user not in the room: the teacher's recorder gets the deny
        List<LPResRoomMediaControlModel> denied = new ArrayList<>();
        ((LPRecorderImpl) teacher.getRecorder()).getMediaControlDenySubject().subscribe(denied::add);
        // For an id not in the room, the control comes back to the teacher's own recorder as a
        // deny that carries that id.
        teacher.getSpeakQueueVM().controlRemoteSpeak("424242", true, true);
        waitFor(() -> !denied.isEmpty());
        assertEquals("424242", denied.get(0).userId);
    }
}
