package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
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
        assertEquals(5, student.getPartnerConfig().packetLossRate.packetLossRateLevel.size());
        assertNotNull(student.getRecorder());
        assertNotNull(student.getToolBoxVM());

        // the teacher starts the class; a student who left hears nothing more
        List<Boolean> starts = new ArrayList<>();
        student.getObservableOfClassStart().subscribe(starts::add);
        student.quitRoom();
        teacher.requestClassStart();
        waitFor(teacher::isClassStarted);
        settle();
        assertTrue(starts.isEmpty());
        assertTrue(enter(1001, "s2", LPConstants.LPUserType.Student).isClassStarted());
    }

    @Test
    public void unknownRoomOrNoServerFailsToLaunch() throws Exception {
        assertNull(enter(999, "s1", LPConstants.LPUserType.Student));
        assertEquals(1, launchError.getCode());
        String url = server.url();
        server.stop();
        assertNull(enter(url, 1001, new LPUserModel(null, "s1", "s1", LPConstants.LPUserType.Student)));
        assertEquals(-1, launchError.getCode());
    }

    @Test
    public void reconnectsAndLogsInAgainAsTheSameUser() {
        LiveRoomImpl teacher = enter(1002, "t1", LPConstants.LPUserType.Teacher);
        String userId = teacher.getCurrentUser().getUserId();
        List<Integer> reLogins = new ArrayList<>();
        teacher.getReLoginPublishSubject().subscribe(reLogins::add);
        LPRecorder recorder = teacher.getRecorder();
        recorder.publish();
        recorder.attachAudio();
        waitFor(recorder::isAudioAttached);
        String session = recorder.getPublishSession();

        // after the drop the same user logs in again and publishes on a new session
        server.dropConnections();
        waitFor(() -> !reLogins.isEmpty());
        assertEquals(Integer.valueOf(1), reLogins.get(0));
        assertEquals(userId, teacher.getCurrentUser().getUserId());
        waitFor(() -> recorder.getPublishSession() != null && !session.equals(recorder.getPublishSession()));
        assertTrue(recorder.isPublishing() && recorder.isAudioAttached());
    }

    @Test
    public void whiteboardShapesAreRelayedAndKeptForLateJoiners() {
        LiveRoomImpl teacher = enter(1001, "t1", LPConstants.LPUserType.Teacher);
        LiveRoomImpl student = enter(1001, "s1", LPConstants.LPUserType.Student);
        List<LPResRoomShapeSingleModel> added = new ArrayList<>();
        student.getShapeVM().addShapeReceiverListener(new ShapeListener() {
            @Override
            public void updateShapeInfo(LPResRoomShapeSingleModel model) {
                added.add(model);
            }
        });
        LPResRoomShapeSingleModel stroke = new LPResRoomShapeSingleModel();
        stroke.docId = "0";
        stroke.shape = new LPShapeModel();
        stroke.shape.id = "a";
        stroke.shape.type = "doodle";
        stroke.shape.points = new ArrayList<>(Arrays.asList(0.1f, 0.1f));
        teacher.getShapeVM().requestShapeAdd(stroke, 0);
        stroke.shape.points = Arrays.asList(0.5f, 0.5f);
        teacher.getShapeVM().requestShapeAppend(stroke);
        waitFor(() -> !added.isEmpty());
        assertEquals(teacher.getCurrentUser().getUserId(), added.get(0).userId);

        List<LPResRoomShapeMultipleModel> all = new ArrayList<>();
        enter(1001, "s2", LPConstants.LPUserType.Student).getShapeVM().addShapeReceiverListener(new ShapeListener() {
            @Override
            public void drawAllShape(LPResRoomShapeMultipleModel model) {
                all.add(model);
            }
        });
        waitFor(() -> !all.isEmpty());
        assertEquals(Arrays.asList(0.1f, 0.1f, 0.5f, 0.5f), all.get(0).shapeList.get(0).points);
    }

    private static class ShapeListener implements ShapeVM.LPShapeReceiverListener {
        public void appendShape(LPResRoomShapeSingleModel model) {
        }

        public void deleteAllShape(LPMockClearCacheModel model) {
        }

        public void deleteAllShape(LPResRoomShapeDelModel model) {
        }

        public void deleteShape(LPResRoomShapeDelModel model) {
        }

        public void drawAllShape(LPResRoomShapeMultipleModel model) {
        }

        public void updateShape(LPResRoomShapeMultipleModel model) {
        }

        public void updateShapeInfo(LPResRoomShapeSingleModel model) {
        }
    }
}
