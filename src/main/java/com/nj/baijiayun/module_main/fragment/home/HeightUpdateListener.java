/*
 * Records the fragment's content view height once, after the first global layout pass, and then
 * unregisters itself.
 */
package com.nj.baijiayun.module_main.fragment.home;

import android.view.ViewTreeObserver;

class HeightUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseHomeFragment fragment;

    HeightUpdateListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not overwrite the stored height.
        fragment.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.height = fragment.getContentView().getHeight();
    }
}
