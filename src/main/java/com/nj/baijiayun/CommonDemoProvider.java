/*
 * Injection provider that returns a new CommonDemoItemImpl per get(), created as an inner object
 * of the held AppComponent, so each item belongs to it.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_common.demo.CommonDemoModule;

import javax.inject.Provider;

class CommonDemoProvider implements Provider<CommonDemoModule.CommonDemoItem> {
    final AppComponent appComponent;


    CommonDemoProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CommonDemoModule.CommonDemoItem get() {
        return appComponent. new CommonDemoItemImpl();
    }
}
