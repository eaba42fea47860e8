/*
 * Turns a single tap on the video window into showMenu at the tap's raw screen coordinates,
 * truncated to ints. It consumes the tap by returning true.
 */
package com.baijiayun.groupclassui.window.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 点击视频窗口：在点击的屏幕位置打开/关闭视频菜单
 */
class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final VideoWindow window;

    VideoGestureListener(VideoWindow window) {
        this.window = window;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        window.showMenu((int) e.getRawX(), (int) e.getRawY());
        return true;
    }
}
