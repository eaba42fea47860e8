/*
 * Returns a fresh MainHomeItemImpl from every get(), tied as an inner instance to the
 * MainComponent stored at construction; nothing is cached.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.di.component.MainHomeModule;

import javax.inject.Provider;

class MainHomeDataProvider implements Provider<MainHomeModule.MainHomeItem> {
    final AppComponent.MainComponent mainComponent;


    MainHomeDataProvider(AppComponent.MainComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public MainHomeModule.MainHomeItem get() {
        return mainComponent. new MainHomeItemImpl();
    }
}
