/*
 * Supplies MainNavItem values; each get() creates a MainNavItemImpl inside the stored
 * MainComponent, the component type also used by MainCourseProvider, MainHomeDataProvider and
 * MainTabDataProvider.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.di.component.MainNavModule;

import javax.inject.Provider;

class MainNavDataProvider implements Provider<MainNavModule.MainNavItem> {
    final AppComponent.MainComponent mainComponent;


    MainNavDataProvider(AppComponent.MainComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public MainNavModule.MainNavItem get() {
        return mainComponent. new MainNavItemImpl();
    }
}
