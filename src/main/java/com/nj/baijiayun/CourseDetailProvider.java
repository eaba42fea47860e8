/*
 * Provides CourseDetailItem values: get() constructs a new CourseDetailItemImpl through the stored
 * AppComponent, whose instance the item is bound to as an inner class.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.CourseDetailModule;

import javax.inject.Provider;

class CourseDetailProvider implements Provider<CourseDetailModule.CourseDetailItem> {
    final AppComponent appComponent;


    CourseDetailProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CourseDetailModule.CourseDetailItem get() {
        return appComponent. new CourseDetailItemImpl();
    }
}
