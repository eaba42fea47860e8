/*
 * WebView with JavaScript and DOM storage turned on. Both constructors share one setup path.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页：开启 JavaScript，页面内跳转留在本 WebView
 */
public class AppWebView extends WebView {
    public AppWebView(Context context) {
        // Delegates with null attributes, so views created in code get the same settings as views
        // inflated from a layout.
        this(context, null);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
