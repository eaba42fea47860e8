/*
 * Injection provider that creates one PublicShareItemImpl per get() call as an inner object of the
 * given PublicComponent; nothing is reused across calls.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_public.di.component.PublicShareModule;

import javax.inject.Provider;

class PublicShareProvider implements Provider<PublicShareModule.PublicShareItem> {
    final AppComponent.PublicComponent publicComponent;


    PublicShareProvider(AppComponent.PublicComponent publicComponent) {
        this.publicComponent = publicComponent;
    }

    @Override
    public PublicShareModule.PublicShareItem get() {
        return publicComponent. new PublicShareItemImpl();
    }
}
