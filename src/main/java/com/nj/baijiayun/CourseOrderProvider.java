/*
 * Injection provider for CourseOrderItem; each get() builds a fresh CourseOrderItemImpl tied to
 * the AppComponent captured by the constructor, with no caching.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.CourseOrderModule;

import javax.inject.Provider;

class CourseOrderProvider implements Provider<CourseOrderModule.CourseOrderItem> {
    final AppComponent appComponent;


    CourseOrderProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CourseOrderModule.CourseOrderItem get() {
        return appComponent. new CourseOrderItemImpl();
    }
}
