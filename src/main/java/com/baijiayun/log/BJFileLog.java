/*
 * Static debug and error logging through Android Log, tagged with the simple name of the given
 * class.
 */
package com.baijiayun.log;

import android.util.Log;

/**
 * 日志：以调用类为 tag 输出
 */
public class BJFileLog {

    public static void d(Class<?> clazz, String msg) {
        Log.d(clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }
}
