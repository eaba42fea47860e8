/*
 * Each get() call constructs a separate MainChildItemImpl through the qualified inner-class
 * syntax, so the component must be non-null by then or the call throws NullPointerException; no
 * instance is reused between calls.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_main.di.component.MainChildModule;

import javax.inject.Provider;

/**
 * Hands out MainChildItem instances bound to the given MainChildComponent.
 */
class MainChildPresenterProvider implements Provider<MainChildModule.MainChildItem> {
    final AppComponent.MainChildComponent mainChildComponent;


    MainChildPresenterProvider(AppComponent.MainChildComponent mainChildComponent) {
        this.mainChildComponent = mainChildComponent;
    }

    @Override
    public MainChildModule.MainChildItem get() {
        return mainChildComponent. new MainChildItemImpl();
    }
}
