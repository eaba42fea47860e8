/*
 * Builds a new MainMineItemImpl on each get() through the held AppComponent, so every item belongs
 * to that component.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.MainMineModule;

import javax.inject.Provider;

class MainMineProvider implements Provider<MainMineModule.MainMineItem> {
    final AppComponent appComponent;


    MainMineProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public MainMineModule.MainMineItem get() {
        return appComponent. new MainMineItemImpl();
    }
}
