/*
 * Holds windows; each implementation decides how a window's view is added.
 */
package com.baijiayun.groupclassui.layer;

import com.baijiayun.groupclassui.window.IWindow;

public interface ILayer {

    void addWindow(IWindow window);
}
