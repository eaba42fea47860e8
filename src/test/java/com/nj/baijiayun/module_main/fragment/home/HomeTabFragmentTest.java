/*
 * Checks a lazy H5 tab. While hidden it loads nothing and posts no TabChangeEvent; once visible it
 * loads its page and posts visible, and while visible a page change posts again. subscriber
 * records each event's visibility in events. tearDown unregisters it because
 * EventBus.getInstance() keeps subscribers between tests.
 */
package com.nj.baijiayun.module_main.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.basic.utils.EventBus;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.helper.HomeTabHelper;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.event.TabChangeEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The H5 tab: lazy loading of its page, and tab events only while it is visible. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {
    private final List<Boolean> events = new ArrayList<>();
    private final EventBus.Subscriber<TabChangeEvent> subscriber = event -> events.add(event.isVisible());

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(subscriber);
    }

    @Test
    public void lazyTabLoadsItsH5PageWhenShownAndPostsTabEventsWhileVisible() {
        List<HomeBottomTabBean> tabs = new Gson().fromJson("[{\"router\":\"Home\",\"type\":3,\"h5Path\":\"/home\"}]",
                new TypeToken<List<HomeBottomTabBean>>() {
                }.getType());
        HomeTabHelper.setTabs(tabs);
        EventBus.getInstance().register(TabChangeEvent.class, subscriber);
        HomeTabFragment fragment = HomeTabHelper.createTabFragment("/home", "首页", true);
        // The hint is set to false before the fragment is attached, so creating its view must not
        // load the page or post an event.
        fragment.setUserVisibleHint(false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = fragment.getContentView().findViewById(R.id.web_view);

        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, events.size());

        fragment.setUserVisibleHint(true);
        // Runs main-thread work due within one second, so a delayed load and the event it posts
        // happen before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(AppConfig.getH5Url("/home"), shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, fragment.tabView.getVisibility());
        assertEquals(List.of(true), events);

        // A URL whose path is not the tab's /home makes the tab report itself hidden, so events
        // becomes true, false.
        fragment.onTabChanged(AppConfig.getH5Url("/course/detail?id=1"));
        assertEquals(List.of(true, false), events);

        // Once the tab is hidden, page changes post nothing and the count stays at 2.
        fragment.setUserVisibleHint(false);
        fragment.onTabChanged(AppConfig.getH5Url("/home"));
        assertEquals(2, events.size());
    }
}
