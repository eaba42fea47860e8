/*
 * Writes debug lines under a fixed tag through android.util.Log.
 */
package com.nj.baijiayun.logger.log;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
