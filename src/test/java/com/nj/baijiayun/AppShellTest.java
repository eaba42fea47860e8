/*
 * Tests of the main screen's bottom tabs, which are loaded from the API server that each test
 * starts and stops. The first test checks that each served tab gets a button and a page, that a
 * tap or a named route selects the matching page, and that a tab change event hides the bar. The
 * second test stops the server and checks that a failed tab reload adds nothing to the sticky
 * bottom-nav channel.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nj.baijiayun.basic.utils.EventBus;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeTabHelper;
import com.nj.baijiayun.module_main.ui.MainActivity;
import com.nj.baijiayun.module_public.event.TabChangeEvent;
import com.nj.baijiayun.module_public.helper.bus.StickyBus;
import com.nj.baijiayun.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** App start: bottom tabs from the server and a failed tab request. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        // Starts the server and points HttpManager at it before any activity sends a request.
        api = StandInServer.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void mainScreenShowsOnePagePerServedTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the tab request has finished and its results have run on the main looper.
        StandInServer.settle();

        LinearLayout tabBar = activity.findViewById(R.id.ll_bottom_tabs);
        // Seven served tabs give seven buttons and seven pager pages. Button 0 reads 首页 and button
        // 3 reads 拼团.
        assertEquals(7, tabBar.getChildCount());
        assertEquals("首页", ((TextView) tabBar.getChildAt(0)).getText().toString());
        assertEquals("拼团", ((TextView) tabBar.getChildAt(3)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(7, pager.getAdapter().getCount());

        // Tapping the third button selects page index 2.
        tabBar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The route "Person" resolves to the last tab, index 6.
        HomeTabHelper.navigateTo("Person");
        StandInServer.settle();
        assertEquals(6, pager.getCurrentItem());
        // A new event with its default fields hides the bottom bar.
        TabChangeEvent hide = new TabChangeEvent();
        EventBus.getInstance().post(hide);
        assertEquals(View.GONE, tabBar.getVisibility());
    }

    @Test
    public void failedTabRequestPostsNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.settle();
        AtomicInteger posts = new AtomicInteger();
        // Observing a sticky channel replays its current value, so the count taken next is the
        // baseline.
        StickyBus.getInstance().observe(activity, "bottom_nav_key", bean -> posts.incrementAndGet());
        int replayed = posts.get();
        // After this call, requests fail at a local port that nothing listens on.
        StandInServer.stop(api);

        HomeTabHelper.loadBottomTabs();
        StandInServer.settle();

        // The count stays at the baseline, so the failed request posted no new tabs.
        assertEquals(replayed, posts.get());
    }
}
