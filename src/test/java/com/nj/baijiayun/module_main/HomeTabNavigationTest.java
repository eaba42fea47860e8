/*
 * Checks how HomeTabHelper.navigateTo picks a destination from a string. A web link opens
 * PublicWebActivity with that link, and a registered tab's router switches to that tab through
 * LiveDataBus without starting any screen. "Group" opens the group-buy list, a known path with no
 * registered route shows a toast, and any other string opens an H5 page under h5_base_url. setUp
 * registers two tabs, Index and Person, before every test, and started intents are read back from
 * the application shadow.
 */
package com.nj.baijiayun.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_assemble.ui.AssembleListActivity;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.helper.HomeTabHelper;
import com.nj.baijiayun.module_public.ui.PublicWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** HomeTabHelper.navigateTo: web links, existing tabs, router paths and H5 paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabNavigationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        List<HomeBottomTabBean> tabs = new Gson().fromJson("[{\"router\":\"Index\",\"type\":1},{\"router\":\"Person\",\"type\":1}]",
                new TypeToken<List<HomeBottomTabBean>>() {
                }.getType());
        // Only routers in this list count as existing tabs, which is why Person takes the
        // tab-switch branch below.
        HomeTabHelper.setTabs(tabs);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void httpLinkOpensTheWebPage() {
        HomeTabHelper.navigateTo("http://127.0.0.1/page");

        Intent intent = nextStarted();
        assertEquals(PublicWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", intent.getStringExtra("url"));
    }

    @Test
    public void routerOfAnExistingTabSwitchesTab() {
        HomeTabHelper.navigateTo("Person");
        // Runs queued main-thread work so any bus update waiting on the main looper is delivered
        // before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Person", LiveDataBus.get().with("main_tab_switch_exist_tab").getValue());
        assertNull(nextStarted());
    }

    @Test
    public void groupOpensTheGroupBuyListAndUnheldPathsAreReported() {
        HomeTabHelper.navigateTo("Group");
        assertEquals(AssembleListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // StudyCalendar maps to /course/learn_calendar, which has no route here, so nothing starts
        // and the toast names the path.
        HomeTabHelper.navigateTo("StudyCalendar");
        assertNull(nextStarted());
        assertEquals("There is no route match the path [/course/learn_calendar]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyOtherRouterIsAnH5Page() {
        HomeTabHelper.navigateTo("/activity/spring");

        // The expected URL is the h5_base_url string followed directly by the path, with no
        // separator added.
        assertEquals(app.getString(com.nj.baijiayun.R.string.h5_base_url) + "/activity/spring", nextStarted().getStringExtra("url"));
    }
}
