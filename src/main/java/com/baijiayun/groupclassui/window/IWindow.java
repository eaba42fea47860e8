/*
 * Contract for a window placed in a layer: it exposes its view and its order there, and it can be
 * maximized, resized, or moved by margins, order or layer.
 */
package com.baijiayun.groupclassui.window;

import android.view.View;

import com.baijiayun.groupclassui.layer.ILayer;

public interface IWindow {

    boolean controllable();

    int getOrderInLayer();

    View getView();

    void maximize();

    void moveTo(ILayer layer);

    void scaleTo(int width, int height);

    void moveTo(int leftMargin, int topMargin, int order);

    void moveTo(int leftMargin, int topMargin);

    void moveTo(ILayer layer, int leftMargin, int topMargin);
}
