package com.nj.baijiayun.module_main.di.component;

/**
 * 依赖注入模块；MainNavItem 是页面的注入项，由 AppComponent 创建
 */
public class MainNavModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface MainNavItem {
    }
}
