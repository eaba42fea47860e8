package com.nj.baijiayun.module_main.helper;

import com.nj.baijiayun.module_common.base.BaseFragment;

/**
 * 页面每次 resume 时在内容顶部补上状态栏与白色标题栏
 */
public class HomeTabTitleViewHelper {
    public static void attach(BaseFragment fragment) {
        HomeTabTitleViewHelper$1 observer = new HomeTabTitleViewHelper$1();
        observer.owner = fragment;
        fragment.getLifecycle().addObserver(observer);
    }
}
