/*
 * Injection provider for MainCourseItem that creates a new MainCourseItemImpl on each get(), as an
 * inner object of the MainComponent it was constructed with.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.di.component.MainCourseModule;

import javax.inject.Provider;

class MainCourseProvider implements Provider<MainCourseModule.MainCourseItem> {
    final AppComponent.MainComponent mainComponent;


    MainCourseProvider(AppComponent.MainComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public MainCourseModule.MainCourseItem get() {
        return mainComponent. new MainCourseItemImpl();
    }
}
