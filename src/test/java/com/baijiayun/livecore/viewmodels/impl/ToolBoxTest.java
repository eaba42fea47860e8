/*
 * Checks that a teacher's toolbox requests reach students through the test server: the answer
 * racer, the timer, answer sheets, attention alerts and detection, and code snippets with their
 * view cache. Each test enters a teacher and one or more students and subscribes lists to the
 * toolbox observables. It then sends requests from the toolbox view models and waits for the lists
 * to fill. settle is used where an event must not arrive, or where one message must land before
 * the next step depends on it.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.LiveRoomTestBase;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPAnswerRacerStartModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAttentionAlertModel;
import com.baijiayun.livecore.models.LPAttentionEndModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A teacher's toolbox triggers reach the students through the room server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ToolBoxTest extends LiveRoomTestBase {

    @Test
    public void answerRacerAndTimerReachStudents() {
        ToolBoxVM teacher = enter(1001, "t1", LPUserType.Teacher).getToolBoxVM();
        LiveRoomImpl studentRoom = enter(1001, "s1", LPUserType.Student);
        ToolBoxVM student = studentRoom.getToolBoxVM();
        List<LPAnswerRacerStartModel> starts = new ArrayList<>();
        List<LPAnswerRacerEndModel> ends = new ArrayList<>();
        student.getObservableOfAnswerRacerStart().subscribe(starts::add);
        student.getObservableOfAnswerRacerEnd().subscribe(ends::add);

        // A student's own racer start is not relayed, so after settling no start has arrived.
        student.requestAnswerRacerStart(5);
        settle();
        assertTrue(starts.isEmpty());
        teacher.requestAnswerRacerStart(3);
        waitFor(() -> !starts.isEmpty());
        // The student receives the teacher's prepare time of 3 unchanged.
        assertEquals(3, starts.get(0).prepareTime);
        student.requestAnswerRacerParticipate(studentRoom.getCurrentUser());
        // settle lets the participation reach the server before the end, so the end event names
        // this student's user.
        settle();
        teacher.requestAnswerRacerEnd(false);
        waitFor(() -> !ends.isEmpty());
        assertEquals(studentRoom.getCurrentUser(), ends.get(0).user);

        List<LPBJTimerModel> timerStarts = new ArrayList<>();
        List<Boolean> timerEnds = new ArrayList<>();
        student.getObservableOfBJTimerStart().subscribe(timerStarts::add);
        student.getObservableOfBJTimerEnd().subscribe(timerEnds::add);
        // Start and end go out back to back; the wait is on the end, by which time the start is
        // expected to be recorded with type "1" and total 60.
        teacher.requestBJTimerStart(0, 60, true);
        teacher.requestBJTimerEnd();
        waitFor(() -> !timerEnds.isEmpty());
        assertEquals("1", timerStarts.get(0).type);
        assertEquals(60, timerStarts.get(0).total);
    }

    @Test
    public void answersGoThroughTheServerInSmallGroupsAndLocallyElsewhere() {
        ToolBoxVM teacher = enter(1001, "t1", LPUserType.Teacher).getToolBoxVM();
        ToolBoxVM student = enter(1001, "s1", LPUserType.Student).getToolBoxVM();
        List<LPAnswerModel> started = new ArrayList<>();
        List<Map<Object, LPAnswerRecordModel>> pulled = new ArrayList<>();
        student.getObservableOfAnswerStart().subscribe(started::add);
        teacher.getObservableOfAnswerPullRes().subscribe(pulled::add);
        // In room 1001 the sheet goes through the server and reaches the student with its
        // description.
        teacher.requestAnswerStart(answer("1+1?", Arrays.asList("1", "2")));
        waitFor(() -> !started.isEmpty());
        assertEquals("1+1?", started.get(0).description);
        LPAnswerModel mine = started.get(0);
        // A sheet with no choice checked is refused; once checked holds "2" the submit is
        // accepted.
        assertFalse(student.submitAnswers(mine));
        mine.checked = Collections.singletonList("2");
        assertTrue(student.submitAnswers(mine));
        settle();
        // Pulling sheet "1" returns records keyed by "s1", the number the student entered with,
        // holding the submitted choice.
        teacher.requestAnswerPullReq("1");
        waitFor(() -> !pulled.isEmpty());
        assertEquals(Collections.singletonList("2"), pulled.get(0).get("s1").checked);

        // room 1002 is not a small group: the answer sheet is broadcast, its time counted down
        ToolBoxVM localTeacher = enter(1002, "t2", LPUserType.Teacher).getToolBoxVM();
        ToolBoxVM localStudent = enter(1002, "s2", LPUserType.Student).getToolBoxVM();
        List<LPAnswerModel> localStarted = new ArrayList<>();
        List<Object> localEnded = new ArrayList<>();
        localStudent.getObservableOfAnswerStart().subscribe(localStarted::add);
        localStudent.getObservableOfAnswerEnd().subscribe(localEnded::add);
        LPAnswerModel sheet = answer("yes?", Arrays.asList("Y", "N"));
        sheet.duration = 30;
        localTeacher.requestAnswerStart(sheet);
        // Started with a duration of 30 and ended at once; the student's copy may read 30 or 29
        // depending on how far the countdown ran before it was read.
        localTeacher.requestAnswerEnd(false, 0);
        waitFor(() -> !localEnded.isEmpty());
        assertEquals("yes?", localStarted.get(0).description);
        assertTrue(localStarted.get(0).duration <= 30 && localStarted.get(0).duration >= 29);
    }

    @Test
    public void attentionAlertsGoOnlyToTheirUsersAndDetectionEndsWithReports() {
        ToolBoxVM teacher = enter(1001, "t1", LPUserType.Teacher).getToolBoxVM();
        LiveRoomImpl s1 = enter(1001, "s1", LPUserType.Student);
        LiveRoomImpl s2 = enter(1001, "s2", LPUserType.Student);
        LPToolBoxViewModel vm1 = (LPToolBoxViewModel) s1.getToolBoxVM();
        List<LPAttentionAlertModel> alerts1 = new ArrayList<>();
        List<LPAttentionAlertModel> alerts2 = new ArrayList<>();
        List<LPJsonModel> detections = new ArrayList<>();
        List<LPAttentionEndModel> ends = new ArrayList<>();
        vm1.getObservableOfAttentionAlert().subscribe(alerts1::add);
        s2.getToolBoxVM().getObservableOfAttentionAlert().subscribe(alerts2::add);
        vm1.getObservableOfAttentionDetection().subscribe(detections::add);
        ((LPToolBoxViewModel) teacher).getObservableOfAttentionEnd().subscribe(ends::add);

        LPAttentionAlertModel alert = new LPAttentionAlertModel();
        // The alert is addressed to number "s1" only, so s2 must receive nothing.
        alert.to = Collections.singletonList("s1");
        ((LPToolBoxViewModel) teacher).requestAttendtionAlert(alert);
        ((LPToolBoxViewModel) teacher).requestAttentionDetection(1);
        waitFor(() -> !detections.isEmpty());
        vm1.requestAttentionReport(false, s1.getCurrentUser());
        waitFor(() -> !ends.isEmpty());
        // The alert counts are checked after the later waits, giving the alert time to arrive.
        assertEquals(1, alerts1.size());
        assertTrue(alerts2.isEmpty());
        assertEquals(Collections.singletonList(s1.getCurrentUser()), ends.get(0).users);
    }

    @Test
    public void snippetsArePublishedSubmittedPulledAndViewsCached() {
        LiveRoomImpl teacherRoom = enter(1001, "t1", LPUserType.Teacher);
        ToolBoxVM teacher = teacherRoom.getToolBoxVM();
        LiveRoomImpl studentRoom = enter(1001, "s1", LPUserType.Student);
        ToolBoxVM student = studentRoom.getToolBoxVM();
        List<LPSnippetPublishModel> published = new ArrayList<>();
        List<LPSnippetPullResModel> pulled = new ArrayList<>();
        student.getObservableOfSnippetPublish().subscribe(published::add);
        teacher.getObservableOfSnippetPullRes().subscribe(pulled::add);

        LPSnippetPublishModel snippet = new LPSnippetPublishModel();
        snippet.id = "sn1";
        snippet.content = "print(1)";
        snippet.from = teacherRoom.getCurrentUser();
        // The snippet is published under id sn1; the student's submit uses the same id so that the
        // teacher's pull for sn1 returns it.
        teacher.requestSnippetPublish(snippet);
        waitFor(() -> !published.isEmpty());
        assertEquals("print(1)", published.get(0).content);
        LPSnippetSubmitModel submit = new LPSnippetSubmitModel();
        submit.id = "sn1";
        submit.content = "print(2)";
        submit.from = studentRoom.getCurrentUser();
        student.requestSnippetSubmit(submit);
        // settle lets the submit land before the teacher pulls.
        settle();
        teacher.requestSnippetPullReq("sn1");
        waitFor(() -> !pulled.isEmpty());
        assertEquals("print(2)", pulled.get(0).submits.get(0).content);

        // only the teacher's view update is broadcast and cached
        LPDocViewUpdateModel view = new LPDocViewUpdateModel();
        view.page = 2;
        teacher.requestSnippetViewUpdate(view);
        settle();
        LPDocViewUpdateModel studentView = new LPDocViewUpdateModel();
        studentView.page = 5;
        student.requestSnippetViewUpdate(studentView);
        settle();
        List<LPDocViewUpdateModel> cached = new ArrayList<>();
        // A student entering after both updates asks for the cache and must get page 2, not the
        // student's page 5.
        ToolBoxVM late = enter(1001, "s3", LPUserType.Student).getToolBoxVM();
        late.getObservableOfSnippetViewUpdateCache().subscribe(cached::add);
        late.requestSnippetViewUpdateCache();
        waitFor(() -> !cached.isEmpty());
        assertEquals(2, cached.get(0).page);
    }

    /**
     * Builds a sheet with only description and options set; callers add duration or checked where
     * a test needs them.
     */
    private static LPAnswerModel answer(String description, List<String> options) {
        LPAnswerModel answer = new LPAnswerModel();
        answer.description = description;
        answer.options = options;
        return answer;
    }
}
