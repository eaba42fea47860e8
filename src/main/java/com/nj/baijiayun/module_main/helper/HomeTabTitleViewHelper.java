/*
 * Registers a lifecycle observer on a fragment so that on every resume its content view is passed
 * to StatusBarHelper to get the status bar added. The observer keeps a reference to the fragment
 * and is never removed here. Each call to attach adds another observer.
 */
package com.nj.baijiayun.module_main.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.base.BaseFragment;

/**
 * 页面每次 resume 时在内容顶部补上状态栏与白色标题栏
 */
public class HomeTabTitleViewHelper {
    public static void attach(BaseFragment fragment) {
        StatusBarObserver observer = new StatusBarObserver();
        // The owner is set before registering, because addObserver can deliver ON_RESUME at once
        // if the fragment is already resumed.
        observer.owner = fragment;
        fragment.getLifecycle().addObserver(observer);
    }

    static final class StatusBarObserver implements LifecycleObserver {
        BaseFragment owner;

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume () {
            // Logs the fragment's lifecycle state on each resume.
            AppLogger.log("HomeTabTitleViewHelper  "+owner.getLifecycle().getCurrentState());
            StatusBarHelper.addStatusBar(owner.getContentView(),"9999");
        }
    }
}
