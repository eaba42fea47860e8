/*
 * Builds group-class screens for tests and tears them down afterwards. Each activity built through
 * start is recorded in controllers, so destroy and controller can find its controller and the
 * @After hook can drive every activity not yet destroyed through pause, stop and destroy. open
 * calls newRtcEngine and builds an Intent carrying the server URL, room id, user number, a name of
 * "name" plus the number, and user type. It returns only once the router holds a live room, so
 * callers can use getLiveRoom at once. layer reaches into the view tree, and touch injects events
 * and idles the main looper so posted work has run before the caller asserts.
 */
package com.baijiayun.groupclassui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.LiveRoomTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens the group-class screen against the stand-in room server, as the start does. */
public abstract class GroupClassTestBase extends LiveRoomTestBase {
    /**
     * Keeps every controller in start order and never removes one, so controllers of destroyed
     * activities remain and closeActivities skips them by checking isDestroyed.
     */
    private final List<ActivityController<GroupClassActivity>> controllers = new ArrayList<>();

    protected GroupClassActivity open(long roomId, String number, String type) {
        newRtcEngine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .putExtra(GroupClassActivity.EXTRA_ROOM_SERVER_URL, server.url())
                .putExtra(GroupClassActivity.EXTRA_ROOM_ID, roomId)
                .putExtra(GroupClassActivity.EXTRA_USER_NUMBER, number)
                .putExtra(GroupClassActivity.EXTRA_USER_NAME, "name" + number)
                .putExtra(GroupClassActivity.EXTRA_USER_TYPE, type);
        GroupClassActivity activity = start(intent);
        waitFor(() -> activity.getRouter().getLiveRoom() != null);
        return activity;
    }

    protected GroupClassActivity start(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed.
        ActivityController<GroupClassActivity> controller = Robolectric.buildActivity(GroupClassActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected ActivityController<GroupClassActivity> controller(GroupClassActivity activity) {
        for (ActivityController<GroupClassActivity> c : controllers) {
            // Matches by identity. For an activity not built through start this returns null, and
            // destroy would then throw a NullPointerException.
            if (c.get() == activity) return c;
        }
        return null;
    }

    protected void destroy(GroupClassActivity activity) {
        // Uses the same pause, stop, destroy order as a real teardown; closeActivities later skips
        // this controller because the activity reports destroyed.
        controller(activity).pause().stop().destroy();
    }

    @After
    public void closeActivities() {
        for (ActivityController<GroupClassActivity> c : controllers) {
            // The isDestroyed check stops a controller from being destroyed a second time after a
            // test already called destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** The layer views: 0 = tiles and blackboard, 1 = menus. */
    protected static ViewGroup layer(GroupClassActivity activity, int index) {
        // Walks content, then its first child, then the child at index; the casts fail if the
        // layout gains or loses a level.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, so a DOWN and UP sent back to back
        // count as a tap. Separate calls differ only by the looper time advanced between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling runs the handlers the touch posted, such as clicks or a menu showing, before the
        // next call or assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
