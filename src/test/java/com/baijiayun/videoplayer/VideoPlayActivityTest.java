package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.videoplayer.ui.VideoPlayActivity;
import com.nj.baijiayun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest extends PlayerTestBase {

    @Test
    public void playsTheCourseVideoWithRenderAndWatermark() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.EXTRA_VIDEO_ID, 1001L)
                .putExtra(VideoPlayActivity.EXTRA_TOKEN, "vt-1001");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.videoplayer_status_tv);
        waitFor(() -> status.getText().toString().contains("STATE_STARTED"), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoplayer_render).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoplayer_watermark).getVisibility());

        play(3);
        assertEquals("00:03 / 05:00", ((TextView) activity.findViewById(R.id.videoplayer_time_tv)).getText().toString());
        activity.findViewById(R.id.videoplayer_play_btn).performClick();
        assertEquals("状态: STATE_PAUSED", status.getText().toString());
        controller.pause().stop().destroy();
    }
}
