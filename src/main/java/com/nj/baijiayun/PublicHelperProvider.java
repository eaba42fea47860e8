/*
 * Creates a fresh PublicHelperItemImpl on each get() through the AppComponent passed to the
 * constructor, making the item an inner instance of it.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_public.PublicHelperModule;

import javax.inject.Provider;

class PublicHelperProvider implements Provider<PublicHelperModule.PublicHelperItem> {
    final AppComponent appComponent;


    PublicHelperProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public PublicHelperModule.PublicHelperItem get() {
        return appComponent. new PublicHelperItemImpl();
    }
}
