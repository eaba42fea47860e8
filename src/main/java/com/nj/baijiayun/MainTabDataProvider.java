/*
 * Each get() call yields a separate MainTabItemImpl bound to the MainComponent held here; a null
 * component makes get() throw NullPointerException.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.di.component.MainTabModule;

import javax.inject.Provider;

class MainTabDataProvider implements Provider<MainTabModule.MainTabItem> {
    final AppComponent.MainComponent mainComponent;


    MainTabDataProvider(AppComponent.MainComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public MainTabModule.MainTabItem get() {
        return mainComponent. new MainTabItemImpl();
    }
}
