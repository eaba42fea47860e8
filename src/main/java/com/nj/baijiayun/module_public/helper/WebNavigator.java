/*
 * Opens a url in the in-app web page by routing to PATH, passing the url unchanged as a string
 * extra under KEY_URL.
 */
package com.nj.baijiayun.module_public.helper;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 在应用内网页中打开链接
 */
public class WebNavigator {
    public static final String PATH = "/public/web";
    public static final String KEY_URL = "url";

    public static void open(String url) {
        ARouter.getInstance().build(PATH).withString(KEY_URL, url).navigation();
    }
}
