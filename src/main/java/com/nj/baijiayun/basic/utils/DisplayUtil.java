/*
 * Reads the system display metrics. dp2px adds 0.5 before truncating, so 10dp at density 2.625
 * gives 26.75, that is 26.
 */
package com.nj.baijiayun.basic.utils;

import android.content.res.Resources;

public class DisplayUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
