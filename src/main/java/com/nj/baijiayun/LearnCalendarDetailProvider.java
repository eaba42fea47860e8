/*
 * Serves the LearnCalendarItem type by building a LearnCalendarDetailItemImpl from the held
 * MainComponent on each get(); LearnCalendarProvider serves the same type from a
 * LearnCalendarComponent instead.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarModule;

import javax.inject.Provider;

class LearnCalendarDetailProvider implements Provider<LearnCalendarModule.LearnCalendarItem> {
    final AppComponent.MainComponent mainComponent;


    LearnCalendarDetailProvider(AppComponent.MainComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public LearnCalendarModule.LearnCalendarItem get() {
        return mainComponent. new LearnCalendarDetailItemImpl();
    }
}
