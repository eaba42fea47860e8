/*
 * Holds one shared Gson instance with default settings, reused on every call.
 */
package com.nj.baijiayun.module_common.util;

import com.google.gson.Gson;

public class CommonJsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
