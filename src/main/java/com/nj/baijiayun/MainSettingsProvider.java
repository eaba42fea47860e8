/*
 * Injection provider for MainSettingsItem: get() returns a new MainSettingsItemImpl created as an
 * inner object of the given AppComponent, once per call.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.MainSettingsModule;

import javax.inject.Provider;

class MainSettingsProvider implements Provider<MainSettingsModule.MainSettingsItem> {
    final AppComponent appComponent;


    MainSettingsProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public MainSettingsModule.MainSettingsItem get() {
        return appComponent. new MainSettingsItemImpl();
    }
}
