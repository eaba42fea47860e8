/*
 * Glide target for the share screen's cover: when the drawable arrives it sizes the activity's
 * cover view to keep the image's proportions, then shows the image.
 */
package com.nj.baijiayun.module_distribution.ui;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nj.baijiayun.basic.utils.DisplayUtil;

class CoverImageTarget extends CustomTarget<Drawable> {
    final DistrubitionShareActivity activity;

    CoverImageTarget(DistrubitionShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The cast requires the cover view's parent to be a LinearLayout. Example: a 1000x500
        // image on a 1080px screen, with 46dp at 138px for density 3, gives 500 * 942 / 1000 =
        // 471px; multiplying before dividing keeps integer precision.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.coverView.getLayoutParams();
        // Fit the cover to the screen width minus 46dp, keeping its aspect ratio
        params.height = drawable.getIntrinsicHeight() * (DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(46.0F)) / drawable.getIntrinsicWidth();
        activity.coverView.setLayoutParams(params);
        activity.coverView.setImageDrawable(drawable);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

}
