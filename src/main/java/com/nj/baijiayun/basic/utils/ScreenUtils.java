/*
 * Forwards to DisplayUtil.dp2px, with the same rounding by adding 0.5.
 */
package com.nj.baijiayun.basic.utils;

public class ScreenUtils {
    public static int dp2px(float dp) {
        return DisplayUtil.dp2px(dp);
    }
}
