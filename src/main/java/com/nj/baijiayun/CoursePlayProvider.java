/*
 * Returns a new CoursePlayItemImpl from every get(), created through the stored AppComponent so
 * the item is bound to that component as its outer instance.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.CoursePlayModule;

import javax.inject.Provider;

class CoursePlayProvider implements Provider<CoursePlayModule.CoursePlayItem> {
    final AppComponent appComponent;


    CoursePlayProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CoursePlayModule.CoursePlayItem get() {
        return appComponent. new CoursePlayItemImpl();
    }
}
