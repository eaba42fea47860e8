/*
 * Mutable request to open or hide the video menu: a target window, screen coordinates and a show
 * flag.
 */
package com.baijiayun.groupclassui.model;

import com.baijiayun.groupclassui.window.video.VideoWindow;

/**
 * 打开（window 与屏幕坐标 x,y）或关闭（无参）视频窗口菜单
 */
public class VideoMenuControlModel {
    public VideoWindow videoWindow;
    public int x, y;
    public boolean show;

    /**
     * Leaves show false and videoWindow null, which the activity reads as "close the menu".
     */
    public VideoMenuControlModel() {
    }

    public VideoMenuControlModel(VideoWindow videoWindow, int x, int y, boolean show) {
        this.videoWindow = videoWindow;
        this.x = x;
        this.y = y;
        this.show = show;
    }
}
