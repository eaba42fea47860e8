/*
 * Runs the course-list launch into the group-class screen and then opens that screen against the
 * room server. A bare AppCompatActivity is the calling screen, and PublicCourseHolder launches
 * course 303 as a small-class open course. StandInServer.settle lets the launch's pending work
 * finish before the started Intent is read. The test then adds the room server URL to that Intent,
 * starts the screen through the base class's start and waits for the router's live room. Last, it
 * restarts the screen with an unknown room id and checks that it finishes with a toast.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.module_public.StandInServerRule;
import com.nj.baijiayun.module_public.consts.CourseTypeUtils;
import com.nj.baijiayun.module_public.holder.PublicCourseHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app opens the group class of a small-class course's room; a room the server does not know closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GroupClassLaunchTest extends GroupClassTestBase {
    @Rule
    public StandInServerRule api = new StandInServerRule();

    @Test
    public void smallClassCourseOpensTheGroupClassOfItsRoom() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity courses = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Course 303 is expected to launch room 7003. The small-class course type is what makes
        // the target class assertion below meaningful.
        PublicCourseHolder.playPublicOpenCourse(courses, 303, CourseTypeUtils.COURSE_TYPE_OPEN_SMALL_CLASS);
        // Without settling, the launch may not have started any activity yet;
        // getNextStartedActivity would then return null and the component lookup would throw.
        StandInServer.settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupClassActivity.class.getName(), intent.getComponent().getClassName());
        // The default 0 makes a missing extra fail the assertion instead of matching by accident.
        assertEquals(7003L, intent.getLongExtra(GroupClassActivity.EXTRA_ROOM_ID, 0));

        // The launch Intent is reused as is, so only the server URL has to be added to point it at
        // the test's room server.
        intent.putExtra(GroupClassActivity.EXTRA_ROOM_SERVER_URL, server.url());
        GroupClassActivity activity = start(intent);
        // The live room is set asynchronously after entry, so the room-id check has to wait for
        // it.
        waitFor(() -> activity.getRouter().getLiveRoom() != null);
        assertEquals(7003L, activity.getRouter().getLiveRoom().getRoomId());

        // a room the server does not know closes the screen
        GroupClassActivity unknown = start(intent.putExtra(GroupClassActivity.EXTRA_ROOM_ID, 9999L));
        // The toast is read only after the screen starts finishing, so it is the one shown for the
        // rejected room.
        waitFor(unknown::isFinishing);
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }
}
