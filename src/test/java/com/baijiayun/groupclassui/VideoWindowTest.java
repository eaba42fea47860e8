/*
 * Checks the per-user video tiles of the group-class screen through real room flows. These cover
 * the teacher publishing, a student joining, speak requests, mic and camera control from the tile
 * and its menu, periodic camera screenshots, uplink loss tips and backgrounding. tile finds a tile
 * by its displayed name, and click and touch idle the main looper so UI effects are in place
 * before assertions. Timer-driven tests replace RxJava's computation scheduler with a
 * TestScheduler, so the 15 s screenshot period and the 300 ms camera restore delay advance only
 * when the test says. resetClock restores RxJava's plugins after each test.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.impl.LPRTCRecorderImpl;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.wrapper.LPRecorder;

import androidx.startup.InitializationProvider;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Job 2: a tile per user: the own camera published, a remote stream played and controlled. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoWindowTest extends GroupClassTestBase {

    /** The tile whose name is the given text. */
    private static View tile(GroupClassActivity activity, String name) {
        // Layer 0 also holds views that are not tiles; these have no name view and are skipped by
        // the null check.
        ViewGroup tiles = layer(activity, 0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView tv = tiles.getChildAt(i).findViewById(R.id.window_video_name);
            // Returns the first match, or null when no tile has that name yet, which the callers'
            // waitFor polls on.
            if (tv != null && name.contentEquals(tv.getText())) return tiles.getChildAt(i);
        }
        return null;
    }

    private static void click(View view) {
        // Asserting on performClick fails the test when the view has no click listener, instead of
        // letting a dead click pass silently.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherPublishesAndControlsAStudentTile() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        LPRecorder own = teacher.getRouter().getLiveRoom().getRecorder();
        // Publishing and both tracks attach asynchronously after entry, so the tile check waits
        // for all three.
        waitFor(() -> own.isPublishing() && own.isAudioAttached() && own.isVideoAttached());
        assertEquals(View.VISIBLE, tile(teacher, "namet1").findViewById(R.id.window_video_camera_view).getVisibility());

        GroupClassActivity student = open(1001, "s1", "Student");
        LPRecorder recorder = student.getRouter().getLiveRoom().getRecorder();
        // The student's tile appears on the teacher's screen only after the join reaches it, so
        // the lookup is polled.
        waitFor(() -> tile(teacher, "names1") != null);
        View tile = tile(teacher, "names1");
        waitFor(() -> tile.findViewById(R.id.window_video_video_view).getVisibility() == View.VISIBLE);

        // hands up: the icon shows, the teacher agrees and the student's audio opens
        assertFalse(recorder.isAudioAttached());
        // The request is made from the student's room; it is the teacher's copy of the tile that
        // must show the icon.
        student.getRouter().getLiveRoom().getSpeakQueueVM().requestSpeakApply();
        View handsUp = tile.findViewById(R.id.window_video_hands_up);
        waitFor(() -> handsUp.getVisibility() == View.VISIBLE);
        click(handsUp);
        // Tapping the icon opens the agree controls, and agreeing hides them again before the
        // student's audio attaches.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.window_video_hands_up_control).getVisibility());
        click(tile.findViewById(R.id.window_video_agree));
        assertEquals(View.GONE, tile.findViewById(R.id.window_video_hands_up_control).getVisibility());
        waitFor(recorder::isAudioAttached);

        // the teacher mutes the student from the tile's mic; the camera stays on
        waitFor(() -> ((android.widget.ImageView) tile.findViewById(R.id.window_video_mic)).getDrawable().getLevel() > 0);
        click(tile.findViewById(R.id.window_video_mic));
        waitFor(() -> !recorder.isAudioAttached());
        assertTrue(recorder.isVideoAttached());

        // a tap on the tile opens its menu; the teacher turns the student's camera off from it
        touch(tile, MotionEvent.ACTION_DOWN, 20, 20);
        touch(tile, MotionEvent.ACTION_UP, 20, 20);
        // The camera item belongs to a menu held by the activity, so it is found from the activity
        // and not inside the tile.
        View menu = teacher.findViewById(R.id.video_menu_camera);
        assertTrue(menu.isShown());
        click(menu);
        assertFalse(menu.isShown());
        waitFor(() -> !recorder.isVideoAttached());
    }

    @Test
    public void theOwnTileOpensItsMenuOnlyWithTheCameraOn() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        LPRecorder own = teacher.getRouter().getLiveRoom().getRecorder();
        // The own camera must be on for this first tap to open the menu used below.
        waitFor(own::isVideoAttached);
        View tile = tile(teacher, "namet1");
        View menu = teacher.findViewById(R.id.video_menu_camera);
        touch(tile, MotionEvent.ACTION_DOWN, 20, 20);
        touch(tile, MotionEvent.ACTION_UP, 20, 20);
        click(menu);
        waitFor(() -> !own.isVideoAttached());
        // a second tap, not a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(tile, MotionEvent.ACTION_DOWN, 20, 20);
        touch(tile, MotionEvent.ACTION_UP, 20, 20);
        // With the own camera off, the same tap no longer shows the menu.
        assertFalse(menu.isShown());
    }

    @Test
    public void studentPublishesVideoOnlyAndUploadsScreenshotsDuringClass() {
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler returns clock, so interval timers fire only
        // on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // The teacher enters without a screen and starts the class. settle lets the start land
        // before the student joins, so the student enters a class already under way.
        enter(1001, "t1", LPUserType.Teacher).requestClassStart();
        settle();
        GroupClassActivity student = open(1001, "s1", "Student");
        LiveRoom room = student.getRouter().getLiveRoom();
        LPRecorder own = room.getRecorder();
        waitFor(() -> own.isPublishing() && own.isVideoAttached());
        // the student's own audio goes off two seconds after the start, and its mic is not theirs to toggle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(own.isAudioAttached());
        // The student's own mic click must leave audio detached.
        click(tile(student, "names1").findViewById(R.id.window_video_mic));
        assertFalse(own.isAudioAttached());

        // every 15 s a camera shot goes to the room
        List<JsonObject> uploads = new ArrayList<>();
        ((LPSDKContext) room).getRoomServer().getObservableOf(JsonObject.class, "screenshot_upload_res").subscribe(uploads::add);
        // Advancing exactly one 15 s period is enough for one upload.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        waitFor(() -> !uploads.isEmpty());
        assertEquals(0, uploads.get(0).get("errNo").getAsInt());
    }

    @Test
    public void screenshotsStartWhenTheClassStartsAfterEntering() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LiveRoom teacher = enter(1001, "t1", LPUserType.Teacher);
        LiveRoom room = open(1001, "s1", "Student").getRouter().getLiveRoom();
        waitFor(room.getRecorder()::isVideoAttached);
        List<JsonObject> uploads = new ArrayList<>();
        ((LPSDKContext) room).getRoomServer().getObservableOf(JsonObject.class, "screenshot_upload_res").subscribe(uploads::add);
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        // settle lets any upload that was started arrive, so the empty list shows none was made
        // before the class began.
        settle();
        assertTrue(uploads.isEmpty());

        teacher.requestClassStart();
        // The clock is advanced only after the student's room reports the class started, so the
        // upload that follows comes from the timer begun at the start.
        waitFor(room::isClassStarted);
        settle();
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        waitFor(() -> !uploads.isEmpty());
    }

    /** The loss rate of the own uplink, averaged over the last 5 samples, against the bands 5/10/20/30/50. */
    @Test
    public void ownUplinkLossShowsTipsThenTheDialog() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        LPRTCRecorderImpl own = (LPRTCRecorderImpl) teacher.getRouter().getLiveRoom().getRecorder();
        waitFor(own::isVideoAttached);
        View tile = tile(teacher, "namet1");
        TextView tips = tile.findViewById(R.id.window_video_network_tips);
        ImageView signal = tile.findViewById(R.id.window_video_signal);
        // The running averages after each sample are 8, 34 and 156, since fewer than five samples
        // have arrived. The second and third averages map to the same tip text.
        double[] videoLoss = {8, 60, 400};
        String[] expected = {"网络较差", "网络极差", "网络极差"};
        for (int i = 0; i < videoLoss.length; i++) {
            BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
            stats.videoPacketsLostRateSent = videoLoss[i];
            // Each sample is pushed straight into the recorder's loss subject, and idling delivers
            // it to the tile before the text is read.
            own.getUpPacketLossSubject().setParameter(stats);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], tips.getText().toString());
        }
        assertEquals(2, signal.getDrawable().getLevel());
        // average 156 is past the last band: the own tile asks for the dialog
        assertEquals("您的网络极差，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownTracksPauseInTheBackgroundAndComeBack() {
        // the device creates the manifest's providers at start: the startup one starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class);
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        LPRecorder own = teacher.getRouter().getLiveRoom().getRecorder();
        waitFor(() -> own.isPublishing() && own.isAudioAttached() && own.isVideoAttached());
        // Pausing and stopping the only activity moves the process to the background as seen by
        // ProcessLifecycleOwner.
        ActivityController<GroupClassActivity> screen = controller(teacher).pause().stop();
        // ProcessLifecycleOwner dispatches its stop after a short delay, so idling one second lets
        // the background event reach the recorder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(own.isPublishing() || own.isAudioAttached() || own.isVideoAttached());
        // Coming back to the foreground must republish and reattach both tracks.
        screen.start().resume();
        waitFor(() -> own.isPublishing() && own.isAudioAttached() && own.isVideoAttached());
    }

    @Test
    public void aScreenClosedRightAfterComingBackDoesNotRestoreTheCamera() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here; the empty list at the end shows the
        // delayed restore raised none after the screen was gone.
        RxJavaPlugins.setErrorHandler(errors::add);
        Robolectric.setupContentProvider(InitializationProvider.class);
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        LPRecorder own = teacher.getRouter().getLiveRoom().getRecorder();
        waitFor(own::isVideoAttached);
        ActivityController<GroupClassActivity> screen = controller(teacher).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the camera comes back 300 ms after the resume: the screen is closed before that
        screen.start().resume();
        // The screen is destroyed before the 300 ms restore fires.
        destroy(teacher);
        // This fires the pending restore only after the screen is gone.
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @After
    public void resetClock() {
        // This clears both the scheduler and error handlers set above. Without it, the
        // TestScheduler would hold timers in later tests.
        RxJavaPlugins.reset();
    }
}
