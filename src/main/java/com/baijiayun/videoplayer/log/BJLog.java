/*
 * Thin wrappers over android.util.Log: d logs under a fixed tag, and e logs under the caller's
 * tag.
 */
package com.baijiayun.videoplayer.log;

import android.util.Log;

/**
 * 控制台日志
 */
public class BJLog {
    private static final String TAG = "BJLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
