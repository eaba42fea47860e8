package com.nj.baijiayun.module_course.ui.wx.learnCalendar;

/**
 * 依赖注入模块；LearnCalendarItem 是页面的注入项，由 AppComponent 创建
 */
public class LearnCalendarModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface LearnCalendarItem {
    }
}
