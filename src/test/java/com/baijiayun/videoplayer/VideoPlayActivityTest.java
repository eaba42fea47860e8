/*
 * End-to-end test that starts from a plain activity, opens course 301 as an open video course, and
 * follows the intent it queues into VideoPlayActivity. It then waits for the status text to reach
 * STATE_STARTED, checks that the render and watermark views are shown, checks the render's aspect
 * ratio and the time label after 3 s, and checks that the play button pauses playback.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.videoplayer.ui.VideoPlayActivity;
import com.nj.baijiayun.R;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_public.consts.CourseTypeUtils;
import com.nj.baijiayun.module_public.holder.PublicCourseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest extends PlayerTestBase {

    @Test
    public void openVideoCoursePlaysItsVideoWithRenderAndWatermark() {
        Application app = RuntimeEnvironment.getApplication();
        // The course request goes through HttpManager, so it is pointed at this test's API server.
        HttpManager.init(api.url());
        // A bare activity only serves as the context that launches the player.
        AppCompatActivity courseList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PublicCourseHolder.playPublicOpenCourse(courseList, 301, CourseTypeUtils.COURSE_TYPE_OPEN_VIDEO);
        // Waits until an activity start has been queued. Nothing launches it by itself under
        // Robolectric.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the player activity from the captured intent, so it gets the course extras.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.videoplayer_status_tv);
        waitFor(() -> status.getText().toString().contains("STATE_STARTED"), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoplayer_render).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoplayer_watermark).getVisibility());

        play(3);
        View render = activity.findViewById(R.id.videoplayer_render);
        // The height follows a 1280x720 ratio within 1 px of rounding: a width of 1080 gives
        // 607.5, and the integer math gives 607.
        assertEquals(render.getWidth() * 720 / 1280, render.getHeight(), 1);
        // The render fits inside its parent, with some of the parent's height left over.
        assertTrue(render.getHeight() > 0 && render.getHeight() < ((View) render.getParent()).getHeight());
        // Three seconds of looper time show as 00:03 of a 30-minute video.
        assertEquals("00:03 / 30:00", ((TextView) activity.findViewById(R.id.videoplayer_time_tv)).getText().toString());
        // Clicking while playing pauses, and the status label shows the new state straight away.
        activity.findViewById(R.id.videoplayer_play_btn).performClick();
        assertEquals("状态: STATE_PAUSED", status.getText().toString());
        // Runs the rest of the lifecycle so the player activity shuts down.
        controller.pause().stop().destroy();
    }
}
