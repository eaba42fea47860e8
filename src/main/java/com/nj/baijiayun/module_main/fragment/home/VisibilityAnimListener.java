/*
 * Applies the final visibility to a view when its animation ends, then copies the fragment's
 * content view visibility onto its tab view.
 */
package com.nj.baijiayun.module_main.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.nj.baijiayun.module_public.helper.ViewUtils;

class VisibilityAnimListener extends AnimatorListenerAdapter {
    final BaseHomeFragment fragment;
    final View view;
    final boolean visible;

    VisibilityAnimListener(BaseHomeFragment fragment, View view, boolean visible) {
        this.fragment = fragment;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Set before the tab is synced, so when view is the content view the tab takes the new
        // visibility.
        ViewUtils.setVisible(view, visible);
        //tab的可见性与内容区域保持一致
        fragment.tabView.setVisibility(fragment.getContentView().getVisibility());
    }
}
