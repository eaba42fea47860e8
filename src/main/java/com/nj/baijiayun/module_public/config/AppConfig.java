/*
 * Keeps the H5 base url, read from resources by init, and builds H5 page urls from it. init must
 * run before getH5Url or getPreloadUrl, because h5BaseUrl starts as null.
 */
package com.nj.baijiayun.module_public.config;

import android.content.Context;

import com.nj.baijiayun.R;

/**
 * 应用配置：H5 页面地址（设置项 h5_base_url）与路由
 */
public class AppConfig {
    private static final String DEFAULT_ROUTE_PATH = "/index";
    private static final String HOME_ROUTE_PATH = "/home";
    private static String h5BaseUrl;

    public static void init(Context context) {
        h5BaseUrl = context.getString(R.string.h5_base_url);
    }

    public static String getDefaultRoutePath() {
        return DEFAULT_ROUTE_PATH;
    }

    public static String getHomeRoutePath() {
        return HOME_ROUTE_PATH;
    }

    public static String getH5Url(String path) {
        // Trailing slashes are removed from the base and leading slashes from the path, then
        // exactly one slash joins them. A base "B/" with a path "//home" gives "B/home", and an
        // empty path gives "B/".
        return h5BaseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    /**
     * 启动时预加载的页面：H5 首页
     */
    public static String getPreloadUrl() {
        return getH5Url(HOME_ROUTE_PATH);
    }
}
