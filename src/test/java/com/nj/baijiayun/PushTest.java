package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nj.baijiayun.module_main.ui.MainActivity;
import com.nj.baijiayun.module_public.ui.PublicWebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Push: registration at start, and the taps the click handler set by the app handles. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private UMessage tap(String afterOpen) {
        UMessage msg = new UMessage();
        msg.after_open = afterOpen;
        return msg;
    }

    @Test
    public void startRegistersForPushAndLogsTheToken() {
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowLog.getLogsForTag("AppLogger").stream()
                .anyMatch(log -> log.msg.startsWith("umengSdk 注册成功：deviceToken：-------->  ")));
    }

    @Test
    public void launchTapStartsTheAppThenRoutesItsExtra() {
        UMessage msg = tap(UMessage.NOTIFICATION_GO_APP);
        msg.extra = Collections.singletonMap("router", "http://127.0.0.1/notice");
        PushAgent.getInstance(app).deliver(msg);

        // the most recent start comes first
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customUrlAndActivityTapsToastOrOpenTheirTarget() {
        UMessage custom = tap(UMessage.NOTIFICATION_GO_CUSTOM);
        custom.custom = "课程已更新";
        PushAgent.getInstance(app).deliver(custom);
        assertEquals("课程已更新", ShadowToast.getTextOfLatestToast());

        UMessage url = tap(UMessage.NOTIFICATION_GO_URL);
        url.url = "http://127.0.0.1/news";
        PushAgent.getInstance(app).deliver(url);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());

        UMessage activity = tap(UMessage.NOTIFICATION_GO_ACTIVITY);
        activity.activity = PublicWebActivity.class.getName();
        PushAgent.getInstance(app).deliver(activity);
        assertEquals(PublicWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchTapWithoutExtrasOnlyStartsTheApp() {
        PushAgent.getInstance(app).deliver(tap(UMessage.NOTIFICATION_GO_APP));

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
