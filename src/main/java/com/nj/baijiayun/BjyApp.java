/*
 * Application startup in a fixed order: the HTTP base URL from resources, app config, the
 * dependency component, ARouter, then push registration and a notification click handler.
 * getAppComponent returns null only before onCreate runs.
 */
package com.nj.baijiayun;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.umeng.message.PushAgent;

/**
 * 应用：网络与H5地址设置、依赖注入组件、路由、推送
 */
public class BjyApp extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that any later HttpManager.getInstance() builds its client with this base
        // URL.
        HttpManager.init(getString(R.string.api_base_url));
        AppConfig.init(this);
        appComponent = new AppComponent();
        ARouter.init(this);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new UmengRegisterCallback(this));
        pushAgent.setNotificationClickHandler(new AppNotificationClickHandler(this));
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
