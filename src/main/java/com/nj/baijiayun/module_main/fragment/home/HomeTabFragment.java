/*
 * Base for home tab pages that, while shown to the user, post an event on each tab change telling
 * listeners whether the tab bar should show for the new page.
 */
package com.nj.baijiayun.module_main.fragment.home;

import com.nj.baijiayun.basic.utils.EventBus;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_public.event.TabChangeEvent;

/**
 * describe:首页中精品课或课程centerTabFragment基类
 */

public class HomeTabFragment extends BaseHomeFragment {
    private TabChangeEvent tabEvent;
    private boolean tabVisible = false;

    /**
     * tab事件
     */
    protected TabChangeEvent getTabEvent() {
        // One event object is created on first use and reused for every later post.
        if (tabEvent == null)
            tabEvent = new TabChangeEvent();
        return tabEvent;
    }

    @Override
    public void onTabChanged(String pageUrl) {
        super.onTabChanged(pageUrl);
        // Hidden fragments post nothing, so only the page the user sees drives the tab bar.
        if (tabVisible) {
            AppLogger.log("HomeChange" + pageUrl + "  是否显示tab:" + isTabVisible(pageUrl));
            //传入显示tab的事件
            EventBus eventBus = EventBus.getInstance();
            TabChangeEvent event = getTabEvent();
            event.setVisible(isTabVisible(pageUrl));
            eventBus.post(event);
        }
    }

    /**
     * 记录是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Feeds the check in onTabChanged.
        tabVisible = isVisibleToUser;
    }
}
