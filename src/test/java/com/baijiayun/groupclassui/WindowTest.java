package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.layer.ILayer;
import com.baijiayun.groupclassui.window.BaseWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 1: windows in layers: dragged by a teacher only (inside the layer), moved, scaled, destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WindowTest extends GroupClassTestBase {

    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /** A plain window that keeps the drag handling of BaseWindow. */
    private static BaseWindow window(GroupClassActivity activity) {
        BaseWindow window = new BaseWindow(activity) {
            @Override
            protected View onCreateView(Context context) {
                View view = new View(context);
                view.setLayoutParams(new FrameLayout.LayoutParams(60, 40));
                return view;
            }
        };
        ((ILayer) layer(activity, 0)).addWindow(window);
        shadowOf(Looper.getMainLooper()).idle();
        return window;
    }

    private static View drag(View view, int dx, int dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        return view;
    }

    @Test
    public void teacherMovesWindowsInsideTheLayerAndTheyGoWithTheActivity() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        BaseWindow window = window(teacher);
        View view = window.getView();
        ViewGroup parent = layer(teacher, 0);

        drag(view, 20, 15);
        assertEquals(20, params(view).leftMargin);
        assertEquals(15, params(view).topMargin);
        // far past the right and bottom edges: clamped to the layer
        drag(view, 10000, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(parent.getWidth(), view.getRight());
        assertEquals(parent.getHeight(), view.getBottom());

        window.moveTo(30, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(30, params(view).leftMargin);
        assertEquals(40, params(view).topMargin);
        window.scaleTo(100, 50);
        assertEquals(100, view.getLayoutParams().width);
        window.maximize();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        window.moveTo((ILayer) layer(teacher, 1));
        assertSame(layer(teacher, 1), view.getParent());

        destroy(teacher);
        assertNull(view.getParent());
        assertNull(window.getView());
        assertNull(window.iRouter);
    }

    @Test
    public void studentCannotDragAWindow() {
        GroupClassActivity student = open(1001, "s1", "Student");
        BaseWindow window = window(student);
        drag(window.getView(), 20, 15);
        assertEquals(0, params(window.getView()).leftMargin);
    }
}
