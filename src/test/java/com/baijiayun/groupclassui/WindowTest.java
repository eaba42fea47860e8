package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.GroupClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: windows in layers: the menu window dragged by a teacher only (inside the layer), destroyed with the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WindowTest extends GroupClassTestBase {

    /**
     * This cast holds only while the window sits in a FrameLayout layer; a drag moves it through
     * its margins.
     */
    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /** The menu window, the first window of the top layer. */
    private static View menu(GroupClassActivity activity) {
        return layer(activity, 1).getChildAt(0);
    }

    /** Drags by the menu's padding, off its button. */
    private static View drag(View view, int dx, int dy) {
        // (1, 1) is on the padding, off the button, so the gesture is not taken as a click.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_MOVE, 1 + dx, 1 + dy);
        touch(view, MotionEvent.ACTION_UP, 1 + dx, 1 + dy);
        return view;
    }

    @Test
    public void teacherDragsTheMenuInsideTheLayerAndItGoesWithTheScreen() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        View view = menu(teacher);
        ViewGroup parent = layer(teacher, 1);
        // The left margin must start at 0, since a 20 px drag is expected to end at 20.
        int top = params(view).topMargin;

        drag(view, 20, 15);
        assertEquals(20, params(view).leftMargin);
        assertEquals(top + 15, params(view).topMargin);
        // far past the right and bottom edges: clamped to the layer
        drag(view, 10000, 10000);
        // Lets layout run so getRight and getBottom reflect the new margins.
        shadowOf(Looper.getMainLooper()).idle();
        // The clamp stops the window's right and bottom edges at the layer's edges.
        assertEquals(parent.getWidth(), view.getRight());
        assertEquals(parent.getHeight(), view.getBottom());

        destroy(teacher);
        // Destroying the screen removes the window from its layer.
        assertNull(view.getParent());
    }

    @Test
    public void studentCannotDragTheMenu() {
        View view = menu(open(1001, "s1", "Student"));
        int left = params(view).leftMargin;
        drag(view, 20, 15);
        // A student's drag leaves the margin where it was.
        assertEquals(left, params(view).leftMargin);
    }
}
