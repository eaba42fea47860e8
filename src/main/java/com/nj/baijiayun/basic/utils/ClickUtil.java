/*
 * One static timestamp shared by all callers, not kept per view.
 */
package com.nj.baijiayun.basic.utils;

import android.os.SystemClock;

/**
 * 防重复点击：距上次点击不足 500ms 为快速点击
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starts at minus the interval, so the very first call, even right after boot when uptime is
     * near 0, is never fast.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
