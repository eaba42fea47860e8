/*
 * Base for view models that holds the SDK context and a CompositeDisposable. Subclasses add their
 * subscriptions in start, and destroy clears them.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;

import io.reactivex.disposables.CompositeDisposable;

public class LPBaseViewModel {
    private final LPSDKContext sdkContext;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public LPBaseViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    public void start() {
    }

    public void destroy() {
        // clear disposes the current subscriptions but keeps the container usable, so start can
        // subscribe again afterwards.
        compositeDisposable.clear();
    }
}
