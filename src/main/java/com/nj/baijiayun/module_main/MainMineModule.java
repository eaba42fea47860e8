package com.nj.baijiayun.module_main;

/**
 * 依赖注入模块；MainMineItem 是页面的注入项，由 AppComponent 创建
 */
public class MainMineModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface MainMineItem {
    }
}
