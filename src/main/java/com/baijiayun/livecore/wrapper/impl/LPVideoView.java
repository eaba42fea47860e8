/*
 * A FrameLayout that keeps one overlay flag and applies it to every SurfaceView child, both those
 * already present and those added later.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 远端视频的容器（本地预览为其子类 LPCameraView）：放进来的 SurfaceView 按 setZOrderMediaOverlay 叠放。
 */
public class LPVideoView extends FrameLayout {
    private boolean zOrderMediaOverlay;

    public LPVideoView(Context context) {
        super(context);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZOrderMediaOverlay(boolean overlay) {
        zOrderMediaOverlay = overlay;
        // Re-applies the flag to children already present; applyZOrder skips views that are not
        // SurfaceViews.
        for (int i = 0; i < getChildCount(); i++) {
            applyZOrder(getChildAt(i));
        }
    }

    // 各 addView 都经过这里；叠放要在 SurfaceView 接入窗口前设好
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        applyZOrder(child);
        super.addView(child, index, params);
    }

    private void applyZOrder(View view) {
        // Only a SurfaceView has this setting; any other view is added unchanged.
        if (view instanceof SurfaceView) ((SurfaceView) view).setZOrderMediaOverlay(zOrderMediaOverlay);
    }
}
