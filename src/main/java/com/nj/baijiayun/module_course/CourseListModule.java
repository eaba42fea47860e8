package com.nj.baijiayun.module_course;

/**
 * 依赖注入模块；CourseListItem 是页面的注入项，由 AppComponent 创建
 */
public class CourseListModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface CourseListItem {
    }
}
