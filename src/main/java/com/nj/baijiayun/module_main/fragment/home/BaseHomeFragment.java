/*
 * Hosts one home tab as an H5 page in a web view, with a title bar above it. parseArguments
 * resolves the url argument once. initView wires the title and the web view. Each fragment
 * instance loads its page at most once: either from loadData or, for lazy tabs, when
 * setUserVisibleHint later reports the tab visible. The initial load and every page start call
 * onTabChanged, which is empty here and left for subclasses. isTabVisible lets a subclass check a
 * url against the H5 paths of the bottom tabs.
 */
package com.nj.baijiayun.module_main.fragment.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.helper.HomeTabHelper;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.temple.BaseTemplate;

import java.util.List;

/**
 * 首页H5 tab：参数 url（完整链接或H5路径）、title、lazyLoad；懒加载时对用户可见才加载
 */
public class BaseHomeFragment extends BaseTemplate {
    int height;
    /**
     * 页面标题栏，显示与否跟随内容区域
     */
    View tabView;
    private AppWebView webView;
    private String url;
    private boolean lazyLoad;
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_home;
    }

    @Override
    public void parseArguments(Bundle arguments) {
        String path = arguments.getString("url");
        // A value beginning with "http" is used as is. Anything else is treated as an H5 path and
        // joined to the configured base, so "user/center" becomes the base plus "/user/center".
        url = path != null && path.startsWith("http") ? path : AppConfig.getH5Url(path);
        lazyLoad = HomeTabHelper.isLazyLoad(arguments);
    }

    @Override
    protected void initView(View contentView) {
        tabView = contentView.findViewById(R.id.tv_title);
        ((TextView) tabView).setText(HomeTabHelper.getTitle(getArguments()));
        webView = contentView.findViewById(R.id.web_view);
        // Setting a client keeps link navigation inside this web view, and each navigation it
        // starts reports its url to onTabChanged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                onTabChanged(pageUrl);
            }
        });
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightUpdateListener(this));
    }

    @Override
    public void loadData() {
        // Eager tabs load as soon as data loading starts. A lazy tab loads here only if it is
        // already visible; otherwise it waits for setUserVisibleHint.
        if (!lazyLoad || getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before initView has created the web view; in that case
        // loading is left to loadData.
        if (isVisibleToUser && webView != null) {
            load();
        }
    }

    /**
     * The flag is set before loading, so repeated visibility hints and a later loadData never
     * reload the page.
     */
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        webView.loadUrl(url);
        showView(webView, true);
        // 页面开始加载后（异步）按地址更新底部tab
        webView.post(() -> onTabChanged(url));
    }

    /**
     * 渐显/渐隐，结束时设置可见性
     */
    void showView(View view, boolean visible) {
        // Alpha starts at the opposite end, so showing runs from 0 to 1 and hiding from 1 to 0.
        // The view is made visible first so that a fade-out can be seen; its final visibility is
        // left to the listener.
        view.setAlpha(visible ? 0f : 1f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(visible ? 1f : 0f).setListener(new VisibilityAnimListener(this, view, visible));
    }

    /**
     * 页面地址变化
     */
    public void onTabChanged(String pageUrl) {
    }

    /**
     * 页面是底部tab的H5页面之一时显示底部tab
     */
    protected boolean isTabVisible(String url) {
        // Collects each tab's H5 path in tab order; with no tabs the array is empty. The actual
        // url matching is done by UrlCache.
        List<HomeBottomTabBean> tabs = HomeTabHelper.getTabs();
        String[] paths = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            paths[i] = tabs.get(i).getH5Path();
        }
        return UrlCache.getInstance().matchesPath(url, paths);
    }
}
