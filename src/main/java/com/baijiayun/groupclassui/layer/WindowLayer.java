package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.window.IWindow;

/**
 * 一层窗口：窗口以 leftMargin/topMargin 定位在层内
 */
public class WindowLayer extends FrameLayout implements ILayer {

    public WindowLayer(Context context) {
        super(context);
    }

    @Override
    public void addWindow(IWindow window) {
        View view = window.getView();
        // a window keeps its size and margins when it moves between layers
        ViewGroup.LayoutParams params = view.getLayoutParams();
        addView(view, params instanceof LayoutParams ? params
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
