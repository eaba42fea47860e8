/*
 * Every get() call yields a separate CourseAdapterItemImpl owned by the AppComponent passed in at
 * construction; a null component would make get() throw NullPointerException.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.CourseAdapterModule;

import javax.inject.Provider;

class CourseAdapterProvider implements Provider<CourseAdapterModule.CourseAdapterItem> {
    final AppComponent appComponent;


    CourseAdapterProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CourseAdapterModule.CourseAdapterItem get() {
        return appComponent. new CourseAdapterItemImpl();
    }
}
