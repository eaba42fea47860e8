/*
 * Provides PublicWebItem objects by creating a new PublicWebItemImpl on every get(), as an inner
 * instance of the stored AppComponent.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_public.PublicWebModule;

import javax.inject.Provider;

class PublicWebProvider implements Provider<PublicWebModule.PublicWebItem> {
    final AppComponent appComponent;


    PublicWebProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public PublicWebModule.PublicWebItem get() {
        return appComponent. new PublicWebItemImpl();
    }
}
