/*
 * Returns a new PublicLoginItemImpl per get(), constructed inside the held AppComponent; no
 * instance is cached or shared between calls.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_public.PublicLoginModule;

import javax.inject.Provider;

class PublicLoginProvider implements Provider<PublicLoginModule.PublicLoginItem> {
    final AppComponent appComponent;


    PublicLoginProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public PublicLoginModule.PublicLoginItem get() {
        return appComponent. new PublicLoginItemImpl();
    }
}
