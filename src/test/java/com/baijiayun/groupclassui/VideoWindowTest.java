package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.wrapper.LPRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: a tile per user: the own camera published, a remote stream played and controlled. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoWindowTest extends GroupClassTestBase {

    /** The tile whose name is the given text. */
    private static View tile(GroupClassActivity activity, String name) {
        ViewGroup tiles = layer(activity, 0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView tv = tiles.getChildAt(i).findViewById(R.id.window_video_name);
            if (tv != null && name.contentEquals(tv.getText())) return tiles.getChildAt(i);
        }
        return null;
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherPublishesAndControlsAStudentTile() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        LPRecorder own = teacher.getRouter().getLiveRoom().getRecorder();
        waitFor(() -> own.isPublishing() && own.isAudioAttached() && own.isVideoAttached());
        assertEquals(View.VISIBLE, tile(teacher, "namet1").findViewById(R.id.window_video_camera_view).getVisibility());

        GroupClassActivity student = open(1001, "s1", "Student");
        LPRecorder recorder = student.getRouter().getLiveRoom().getRecorder();
        waitFor(() -> tile(teacher, "names1") != null);
        View tile = tile(teacher, "names1");
        waitFor(() -> tile.findViewById(R.id.window_video_video_view).getVisibility() == View.VISIBLE);

        // hands up: the icon shows, the teacher agrees and the student's audio opens
        assertFalse(recorder.isAudioAttached());
        student.getRouter().getLiveRoom().getSpeakQueueVM().requestSpeakApply();
        View handsUp = tile.findViewById(R.id.window_video_hands_up);
        waitFor(() -> handsUp.getVisibility() == View.VISIBLE);
        click(handsUp);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.window_video_hands_up_control).getVisibility());
        click(tile.findViewById(R.id.window_video_agree));
        assertEquals(View.GONE, tile.findViewById(R.id.window_video_hands_up_control).getVisibility());
        waitFor(recorder::isAudioAttached);

        // the teacher mutes the student from the tile's mic; the camera stays on
        waitFor(() -> ((android.widget.ImageView) tile.findViewById(R.id.window_video_mic)).getDrawable().getLevel() > 0);
        click(tile.findViewById(R.id.window_video_mic));
        waitFor(() -> !recorder.isAudioAttached());
        assertTrue(recorder.isVideoAttached());
    }

    @Test
    public void studentCannotToggleAMicAndPublishesVideoOnly() {
        GroupClassActivity student = open(1001, "s1", "Student");
        LPRecorder own = student.getRouter().getLiveRoom().getRecorder();
        waitFor(() -> own.isPublishing() && own.isVideoAttached());
        // the student's own audio goes off two seconds after the start
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(own.isAudioAttached());
        click(tile(student, "names1").findViewById(R.id.window_video_mic));
        assertFalse(own.isAudioAttached());
    }
}
