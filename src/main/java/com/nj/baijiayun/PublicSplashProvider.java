/*
 * Each get() yields a fresh PublicSplashItemImpl bound to the AppComponent captured at
 * construction; a null component would make get() throw NullPointerException.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_public.PublicSplashModule;

import javax.inject.Provider;

class PublicSplashProvider implements Provider<PublicSplashModule.PublicSplashItem> {
    final AppComponent appComponent;


    PublicSplashProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public PublicSplashModule.PublicSplashItem get() {
        return appComponent. new PublicSplashItemImpl();
    }
}
