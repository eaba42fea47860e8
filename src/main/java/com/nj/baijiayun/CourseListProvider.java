/*
 * Creates one CourseListItemImpl per get() call as an inner instance of the given AppComponent;
 * repeated calls never return the same object.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.CourseListModule;

import javax.inject.Provider;

class CourseListProvider implements Provider<CourseListModule.CourseListItem> {
    final AppComponent appComponent;


    CourseListProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CourseListModule.CourseListItem get() {
        return appComponent. new CourseListItemImpl();
    }
}
