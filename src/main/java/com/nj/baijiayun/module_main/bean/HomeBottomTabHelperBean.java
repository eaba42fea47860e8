/*
 * Holder whose final field keeps the tab list reference exactly as passed, without copying it.
 */
package com.nj.baijiayun.module_main.bean;

import java.util.List;

/**
 * 通过 StickyBus 发给首页的底部tab
 */
public class HomeBottomTabHelperBean {
    private final List<HomeBottomTabBean> tabs;

    public HomeBottomTabHelperBean(List<HomeBottomTabBean> tabs) {
        this.tabs = tabs;
    }

    public List<HomeBottomTabBean> getTabs() {
        return tabs;
    }
}
