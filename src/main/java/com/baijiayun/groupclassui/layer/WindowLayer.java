package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.window.IWindow;

/**
 * 一层窗口：窗口以 leftMargin/topMargin 定位在层内
 */
public class WindowLayer extends FrameLayout implements ILayer {

    public WindowLayer(Context context) {
        super(context);
    }

    /**
     * Later windows are added on top and draw above earlier ones.
     */
    @Override
    public void addWindow(IWindow window) {
        // a window keeps its layout params (size and margins) when it moves between layers
        addView(window.getView());
    }
}
