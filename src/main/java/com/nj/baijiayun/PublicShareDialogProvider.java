/*
 * Supplies PublicShareDialogItem values: each get() builds a new PublicShareDialogItemImpl inside
 * the stored PublicComponent, the same component type PublicShareProvider uses for share items.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_public.di.component.PublicShareDialogModule;

import javax.inject.Provider;

class PublicShareDialogProvider implements Provider<PublicShareDialogModule.PublicShareDialogItem> {
    final AppComponent.PublicComponent publicComponent;


    PublicShareDialogProvider(AppComponent.PublicComponent publicComponent) {
        this.publicComponent = publicComponent;
    }

    @Override
    public PublicShareDialogModule.PublicShareDialogItem get() {
        return publicComponent. new PublicShareDialogItemImpl();
    }
}
