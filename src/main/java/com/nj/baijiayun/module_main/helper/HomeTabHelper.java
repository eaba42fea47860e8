/*
 * Static helper for the home screen's bottom tabs: it keeps the current tab list, builds title and
 * icon arrays index-aligned with a tab list, creates one fragment per tab, and routes navigation
 * requests. loadBottomTabs fetches tabs asynchronously and hands the result to
 * BottomNavSubscriber, while setTabs stores the list that hasRouter and navigateTo read. Fragments
 * get their url, title and lazyLoad flag in a Bundle that getTitle and isLazyLoad read back. The
 * tab list is a plain static field shared by all callers.
 */
package com.nj.baijiayun.module_main.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.util.FragmentFactory;
import com.nj.baijiayun.module_common.util.RxTransformers;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.api.HomeApi;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.fragment.home.BaseHomeFragment;
import com.nj.baijiayun.module_main.fragment.home.HomeTabFragment;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.helper.WebNavigator;
import com.nj.baijiayun.module_public.temple.BaseTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 首页管理帮助类
 */
public class HomeTabHelper {

    /**
     * Maps in-app router names to fragment classes; createFragments needs an entry for every
     * app-inner tab.
     */
    public static final Map<String, Class<? extends BaseFragment>> tabRoutes = new TabRouteMap();

    private static List<HomeBottomTabBean> tabs;
    private static final String[] defaultRoutes = new String[]{AppConfig.getDefaultRoutePath(), AppConfig.getHomeRoutePath()};
    /**
     * isLazyRoute compares H5 paths against this list, which holds only the home route path.
     */
    private static final String[] lazyRoutes = new String[]{AppConfig.getHomeRoutePath()};

    /**
     * 获取底部tab数据
     *
     * @return 底部tab列表
     */
    public static List<HomeBottomTabBean> getTabs() {
        // Creates an empty list on demand, so callers never get null, even after setTabs(null).
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    /**
     * 检查底部tab中是否存在这个路由
     *
     * @param router 路由名
     * @return 是否存在这个路由
     */
    public static boolean hasRouter(String router) {
        List<HomeBottomTabBean> bottoms = HomeTabHelper.getTabs();
        boolean exist = false;
        for (int i = 0; i < bottoms.size(); i++) {
            // Routers are compared with equals, so matching is exact and case-sensitive.
            if (bottoms.get(i).getRouter().equals(router)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Each returned array has one entry per tab, in tab order, so it lines up with getTitles and
     * getUnSelectIcons.
     */
    public static String[] getSelectIcons(List<HomeBottomTabBean> tabs) {
        String[] selectIcons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            selectIcons[i] = tabs.get(i).getSelectIcon();
        }
        return selectIcons;
    }

    public static String[] getTitles(List<HomeBottomTabBean> tabs) {
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            titles[i] = tabs.get(i).getTitle();
        }
        return titles;
    }

    public static String[] getUnSelectIcons(List<HomeBottomTabBean> tabs) {
        String[] unSlectIcons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            unSlectIcons[i] = tabs.get(i).getUnSelectIcon();
        }
        return unSlectIcons;
    }

    public static void setTabs(List<HomeBottomTabBean> _tabs) {
        // The list reference is stored as given, so later changes to it are seen by hasRouter and
        // getTabs.
        tabs = _tabs;
    }

    /**
     * 执行路由跳转
     *
     * @param router 底部tab路由名或http链接
     */
    public static void navigateTo(String router) {
        if (router == null) {
            return;
        }
        // Any string starting with "http", including "https", opens as a web page before tab
        // routes are checked.
        if (router.startsWith("http")) {
            WebNavigator.open(router);
            return;
        }

        // An existing tab takes priority: if "Course" is a bottom tab, it is switched to through
        // LiveDataBus instead of opening /main/select_course.
        if (hasRouter(router)) {
            LiveDataBus.get().with("main_tab_switch_exist_tab").postValue(router);
            return;
        }
        switch (router) {
            case "Course":
                ARouter.getInstance().build("/main/select_course").navigation();
                break;
            case "Group":
                ARouter.getInstance().build("/assemble/assemble_list").navigation();
                break;
            case "StudyCalendar":
                ARouter.getInstance().build("/course/learn_calendar").navigation();
                break;
            default:
                // Any unknown router is treated as an H5 path and opened as a web page.
                WebNavigator.open(AppConfig.getH5Url(router));
                break;
        }
    }

    /**
     * 获取首页Fragment,一个标签的构造方法
     *
     * @param url       Fragment参数，webview的url
     * @param title     Fragment参数，标题
     * @return BaseHomeFragment
     */
    public static BaseHomeFragment createFragment(String url, String title, boolean lazyLoad) {
        return newFragmentWithArgs(BaseHomeFragment.class, title, url, lazyLoad);
    }

    private static boolean isLazyRoute(String route) {

        for (String lazyRoute : lazyRoutes) {
            if (lazyRoute.equals(route)) {
                return true;
            }
        }
        return false;
    }

    //获取是否懒加载
    public static boolean isLazyLoad(Bundle bundle) {
        // Returns false when the key is absent, as for fragments built without a Bundle.
        return bundle.getBoolean("lazyLoad");
    }

    public static List<Fragment> createFragments(List<HomeBottomTabBean> tabs) {
        List<Fragment> fragments = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            HomeBottomTabBean bean = tabs.get(i);
            // Checks run in order: app-inner router, web link, lazy H5 path, other H5 path; the
            // list keeps the tabs' order.
            if (bean.isAppInnerRouter()) {
                Class<? extends BaseFragment> cls = tabRoutes.get(bean.getRouter());
                // App-inner tabs get no arguments, and a router missing from tabRoutes throws
                // NullPointerException here.
                fragments.add(FragmentFactory.newInstance(null, Objects.requireNonNull(cls)));
            } else if (bean.isWebUrlLink()) {
                // The two-argument createTabFragment always sets lazyLoad to true.
                fragments.add(createTabFragment(bean.getWebUrl(), bean.getTitle()));
            } else if (isLazyRoute(bean.getH5Path())) {
                // Only the home route path gets a BaseHomeFragment, while other H5 paths get a
                // HomeTabFragment, both lazy.
                fragments.add(createFragment(bean.getH5Path(), bean.getTitle(), true));
            } else {
                fragments.add(createTabFragment(bean.getH5Path(), bean.getTitle(), true));
            }
        }
        return fragments;
    }

    /**
     * Puts the url, title and lazyLoad flag under the keys that getTitle and isLazyLoad read
     * back.
     */
    private static <T extends BaseTemplate> T newFragmentWithArgs(Class<T> fragmentClass, String title, String url, boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("lazyLoad", lazyLoad);
        return FragmentFactory.newInstance(bundle, fragmentClass);
    }

    //请求底部tab数据，结果通过StickyBus发送
    public static void loadBottomTabs() {
        // The tabs are not stored here; BottomNavSubscriber posts them on StickyBus when the
        // request succeeds.
        HttpManager.getInstance().getClient()
                .create(HomeApi.class)
                .getBottomTabs()
                .compose(RxTransformers.applySchedulers())
                .subscribe(new BottomNavSubscriber());

    }

    public static HomeTabFragment createTabFragment(String url, String title) {
        return newFragmentWithArgs(HomeTabFragment.class, title, url, true);
    }

    public static HomeTabFragment createTabFragment(String url, String title, boolean lazyLoad) {
        return newFragmentWithArgs(HomeTabFragment.class, title, url, lazyLoad);
    }


    public static String getTitle(Bundle bundle) {
        return bundle.getString("title");
    }

    public static int[] getHomeIcons(List<HomeBottomTabBean> tabs) {
        int[] icons = new int[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            // Every tab gets the same home drawable, and the array length matches the tab list.
            icons[i] = R.drawable.main_bottom_tab_home;
        }
        return icons;
    }

    public static void openAppWebView(Context context) {
        // The web view only loads the preload URL and is not added to any layout here.
        AppWebView webView = new AppWebView(context);
        webView.loadUrl(AppConfig.getPreloadUrl());
    }

}
