/*
 * Provides LearnCalendarItem objects: each get() creates a new LearnCalendarItemImpl as an inner
 * instance of the stored LearnCalendarComponent, unlike LearnCalendarDetailProvider, which builds
 * a detail implementation of that type from MainComponent.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarModule;

import javax.inject.Provider;

class LearnCalendarProvider implements Provider<LearnCalendarModule.LearnCalendarItem> {
    final AppComponent.LearnCalendarComponent learnCalendarComponent;


    LearnCalendarProvider(AppComponent.LearnCalendarComponent learnCalendarComponent) {
        this.learnCalendarComponent = learnCalendarComponent;
    }

    @Override
    public LearnCalendarModule.LearnCalendarItem get() {
        return learnCalendarComponent. new LearnCalendarItemImpl();
    }
}
