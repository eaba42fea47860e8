/*
 * Carries one flag for the bottom tab bar. MainActivity maps true to VISIBLE and false to GONE,
 * and a new event starts as false.
 */
package com.nj.baijiayun.module_public.event;

/**
 * 底部 tab 显示/隐藏
 */
public class TabChangeEvent {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
