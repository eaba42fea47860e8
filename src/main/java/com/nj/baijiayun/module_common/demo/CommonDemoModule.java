package com.nj.baijiayun.module_common.demo;

/**
 * 依赖注入模块；CommonDemoItem 是页面的注入项，由 AppComponent 创建
 */
public class CommonDemoModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface CommonDemoItem {
    }
}
