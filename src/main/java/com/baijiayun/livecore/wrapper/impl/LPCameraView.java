/*
 * Holds one externally supplied preview view, replacing any previous one, and reports a fixed
 * texture view type and Fit aspect ratio.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baijiayun.livecore.context.LPConstants;

/**
 * 本地摄像头预览的容器：推流器把采集用的 View 放进来。
 */
public class LPCameraView extends LPVideoView {
    private View holderView;

    public LPCameraView(Context context) {
        super(context);
    }

    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHolderView(View view) {
        // The previous holder is removed even when the new view is the same one; passing null just
        // clears it.
        if (holderView != null) removeView(holderView);
        holderView = view;
        if (view == null) return;
        // An Android view may have only one parent, so the view is detached from its current
        // parent before being added. The add goes through LPVideoView's z-order handling.
        if (view.getParent() != null) ((android.view.ViewGroup) view.getParent()).removeView(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getHolderView() {
        return holderView;
    }

    /** 预览用 TextureView */
    public LPConstants.LPVideoViewType getPreferredViewType() {
        return LPConstants.LPVideoViewType.TEXTURE_VIEW;
    }

    /** 预览完整显示画面 */
    public LPConstants.LPAspectRatio getAspectRatio() {
        return LPConstants.LPAspectRatio.Fit;
    }
}
