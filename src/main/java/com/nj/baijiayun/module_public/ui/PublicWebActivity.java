/*
 * Opens in-app web content. The ARouter route takes the page URL from the intent, loads it in an
 * AppWebView and shows the URL itself as the title.
 */
package com.nj.baijiayun.module_public.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.WebNavigator;

/**
 * 应用内网页
 */
@Route(path = WebNavigator.PATH)
public class PublicWebActivity extends BaseAppActivity {
    private AppWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.public_activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The URL is read in processLogic, after initView has found the web view.
        String url = getIntent().getStringExtra(WebNavigator.KEY_URL);
        setTitle(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's own history; only when there is no earlier page does it
        // leave the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
