/*
 * Supplies CommonDemoListItem objects for injection by creating a fresh CommonDemoListItemImpl on
 * each get() call, built as an inner instance of the stored CommonDemoComponent; nothing is
 * cached.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_common.demo.CommonDemoListModule;

import javax.inject.Provider;

class CommonDemoListProvider implements Provider<CommonDemoListModule.CommonDemoListItem> {
    final AppComponent.CommonDemoComponent commonDemoComponent;


    CommonDemoListProvider(AppComponent.CommonDemoComponent commonDemoComponent) {
        this.commonDemoComponent = commonDemoComponent;
    }

    @Override
    public CommonDemoListModule.CommonDemoListItem get() {
        return commonDemoComponent. new CommonDemoListItemImpl();
    }
}
