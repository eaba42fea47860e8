package com.nj.baijiayun;

import com.nj.baijiayun.module_main.di.component.MainChildModule;

import javax.inject.Provider;

/**
 * Hands out MainChildItem instances bound to the given MainChildComponent; the field keeps the
 * name mainComponent despite the type.
 */
class MainChildPresenterProvider implements Provider<MainChildModule.MainChildItem> {
    final AppComponent.MainChildComponent mainComponent;


    MainChildPresenterProvider(AppComponent.MainChildComponent mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public MainChildModule.MainChildItem get() {
        // Each call builds a new instance; nothing is cached between calls.
        return mainComponent. new MainChildItemImpl();
    }
}
