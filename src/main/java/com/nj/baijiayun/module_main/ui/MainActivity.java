/*
 * Hosts the home screen as a ViewPager with a bottom tab bar built from tabs supplied by the
 * server. processLogic asks HomeTabHelper to load the bottom tabs. showTabs runs whenever a value
 * arrives on the sticky "bottom_nav_key" channel: it stores the tabs, builds one fragment per tab
 * and a text tab for each title, then passes any router saved by PushHelper to HomeTabHelper.
 * Selection colors follow pager page changes. TabChangeEvent shows or hides the bar, and
 * "main_tab_switch_exist_tab" jumps to the tab whose router equals the posted value.
 */
package com.nj.baijiayun.module_main.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nj.baijiayun.basic.utils.EventBus;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.helper.HomeTabHelper;
import com.nj.baijiayun.module_public.event.TabChangeEvent;
import com.nj.baijiayun.module_public.helper.bus.StickyBus;
import com.nj.baijiayun.module_public.helper.push.PushHelper;

import java.util.List;

/**
 * 首页：服务端下发的底部tab，每个tab一页
 */
public class MainActivity extends BaseAppActivity {
    /**
     * Text color of the selected tab; the other tabs use dark gray.
     */
    private static final int COLOR_SELECTED = Color.rgb(0xE6, 0x4A, 0x19);
    private ViewPager pager;
    private LinearLayout tabBar;
    /**
     * The lambda reads tabBar when an event arrives rather than at construction, so this field can
     * exist before initView assigns tabBar.
     */
    private final EventBus.Subscriber<TabChangeEvent> tabChangeSubscriber =
            event -> tabBar.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pager = findViewById(R.id.vp_main);
        tabBar = findViewById(R.id.ll_bottom_tabs);
    }

    @Override
    protected void registerListener() {
        // The channel is sticky, so tabs posted before this activity subscribed are still
        // delivered. The value must be a HomeBottomTabHelperBean.
        StickyBus.getInstance().observe(this, "bottom_nav_key", bean -> showTabs(((HomeBottomTabHelperBean) bean).getTabs()));
        LiveDataBus.get().with("main_tab_switch_exist_tab").observe(this, router -> {
            List<HomeBottomTabBean> tabs = HomeTabHelper.getTabs();
            // The loop does not stop at the first match: with no match the page stays the same,
            // and if several tabs share the router the last one wins.
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getRouter().equals(router)) {
                    pager.setCurrentItem(i, false);
                }
            }
        });
        // This subscriber is not tied to the lifecycle, so it is removed by hand in onDestroy.
        EventBus.getInstance().register(TabChangeEvent.class, tabChangeSubscriber);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabBar(position);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        HomeTabHelper.loadBottomTabs();
        HomeTabHelper.openAppWebView(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no TabChangeEvent reaches the activity after
        // this point.
        EventBus.getInstance().unregister(tabChangeSubscriber);
        super.onDestroy();
    }

    private void showTabs(List<HomeBottomTabBean> tabs) {
        HomeTabHelper.setTabs(tabs);
        List<Fragment> fragments = HomeTabHelper.createFragments(tabs);
        String[] titles = HomeTabHelper.getTitles(tabs);
        int[] icons = HomeTabHelper.getHomeIcons(tabs);
        // The limit equals the page count, so with 4 tabs every page stays attached once it has
        // been created. It never drops below 1, even with no tabs.
        pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // The adapter returns the prebuilt fragments by position instead of creating new ones.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Old tab views are cleared so that a second delivery rebuilds the bar instead of
        // appending to it.
        tabBar.removeAllViews();
        // icons[i] is read for each title index, so the icon array must be at least as long as the
        // title array.
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Places the icon above the text; 0 leaves the other sides without a drawable.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            final int index = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(index, false));
            // Zero width with weight 1 splits the bar evenly: with 4 tabs each one takes a
            // quarter.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The new views start unselected, so they are colored for the current page right away.
        updateTabBar(pager.getCurrentItem());
        // Takes the router that PushHelper held during cold start, which clears it; with none
        // saved this passes null.
        HomeTabHelper.navigateTo(PushHelper.takePendingRouter());
    }

    /**
     * Marks the child at the selected index as selected and colors it, and resets all other
     * children. Every child is cast to TextView, which matches what showTabs adds.
     */
    private void updateTabBar(int selected) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? COLOR_SELECTED : Color.DKGRAY);
        }
    }
}
