/*
 * Tests of push handling: token registration at app start, and how the app's click handler deals
 * with each kind of notification tap. Messages are delivered through the push agent. The tests
 * then inspect the started-activity queue, the toast and the log, and for a route tap they build
 * the started main activity and check which tab page is shown.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeTabHelper;
import com.nj.baijiayun.module_main.ui.MainActivity;
import com.nj.baijiayun.module_public.StandInServerRule;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Push: registration at start, and the taps the click handler set by the app handles. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The rule gives each test its own API server for requests that the app or main activity
     * sends.
     */
    @Rule
    public StandInServerRule api = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a tap message with only its after-open action set.
     */
    private UMessage tap(String afterOpen) {
        UMessage msg = new UMessage();
        msg.after_open = afterOpen;
        return msg;
    }

    @Test
    public void startRegistersForPushAndLogsTheToken() {
        // Lets the registration callback that app start queued run before the log is searched.
        ShadowLooper.idleMainLooper();

        // Success is found by the message prefix under the AppLogger tag. The token that follows
        // it is not checked.
        assertTrue(ShadowLog.getLogsForTag("AppLogger").stream()
                .anyMatch(log -> log.msg.startsWith("umengSdk 注册成功：deviceToken：-------->  ")));
    }

    @Test
    public void coldStartLaunchTapShowsTheTabOfItsRouter() {
        // Clearing the tabs makes this a cold start, so the route has to wait for the tabs to
        // load.
        HomeTabHelper.setTabs(null);
        UMessage msg = tap(UMessage.NOTIFICATION_GO_APP);
        // The router extra names the tab, and "Person" is expected at index 6.
        msg.extra = Collections.singletonMap("router", "Person");
        PushAgent.getInstance(app).deliver(msg);

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Lets the tab request finish so the pending route can be applied.
        StandInServer.settle();
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
        // Exactly one activity was started for the tap.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customTapToastsItsText() {
        UMessage custom = tap(UMessage.NOTIFICATION_GO_CUSTOM);
        custom.custom = "课程已更新";
        PushAgent.getInstance(app).deliver(custom);
        // A custom tap shows its custom text as a toast.
        assertEquals("课程已更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchTapWithoutExtrasOnlyStartsTheApp() {
        PushAgent.getInstance(app).deliver(tap(UMessage.NOTIFICATION_GO_APP));

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With no extras, only the main activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
