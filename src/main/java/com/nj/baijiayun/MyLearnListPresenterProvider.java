/*
 * Provides MyLearnListItem objects for injection: every get() builds a new MyLearnListItemImpl as
 * an inner instance of the stored MyLearnListComponent, so items are never shared and always
 * belong to that component.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_course.ui.wx.mylearnlist.MyLearnListModule;

import javax.inject.Provider;

class MyLearnListPresenterProvider implements Provider<MyLearnListModule.MyLearnListItem> {
    final AppComponent.MyLearnListComponent myLearnListComponent;


    MyLearnListPresenterProvider(AppComponent.MyLearnListComponent myLearnListComponent) {
        this.myLearnListComponent = myLearnListComponent;
    }

    @Override
    public MyLearnListModule.MyLearnListItem get() {
        return myLearnListComponent. new MyLearnListItemImpl();
    }
}
