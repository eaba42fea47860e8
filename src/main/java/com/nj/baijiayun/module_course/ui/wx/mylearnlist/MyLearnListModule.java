package com.nj.baijiayun.module_course.ui.wx.mylearnlist;

/**
 * 依赖注入模块；MyLearnListItem 是页面的注入项，由 AppComponent 创建
 */
public class MyLearnListModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface MyLearnListItem {
    }
}
