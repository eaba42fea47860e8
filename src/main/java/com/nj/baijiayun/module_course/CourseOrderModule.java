package com.nj.baijiayun.module_course;

/**
 * 依赖注入模块；CourseOrderItem 是页面的注入项，由 AppComponent 创建
 */
public class CourseOrderModule {
    /**
     * Declares no methods, so it serves purely as a type.
     */
    public interface CourseOrderItem {
    }
}
