package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

/**
 * 本地摄像头预览的容器：推流器把采集用的 View 放进来。
 */
public class LPCameraView extends FrameLayout {
    private View holderView;
    private LPConstants.LPVideoViewType preferredViewType = LPConstants.LPVideoViewType.TEXTURE_VIEW;
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;
    private boolean zOrderMediaOverlay;

    public LPCameraView(Context context) {
        super(context);
    }

    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHolderView(View view) {
        if (holderView != null) removeView(holderView);
        holderView = view;
        if (view == null) return;
        if (view.getParent() != null) ((android.view.ViewGroup) view.getParent()).removeView(view);
        if (view instanceof SurfaceView) ((SurfaceView) view).setZOrderMediaOverlay(zOrderMediaOverlay);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getHolderView() {
        return holderView;
    }

    public LPConstants.LPVideoViewType getPreferredViewType() {
        return preferredViewType;
    }

    public void setPreferredViewType(LPConstants.LPVideoViewType preferredViewType) {
        this.preferredViewType = preferredViewType;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setZOrderMediaOverlay(boolean overlay) {
        zOrderMediaOverlay = overlay;
        if (holderView instanceof SurfaceView) ((SurfaceView) holderView).setZOrderMediaOverlay(overlay);
    }
}
