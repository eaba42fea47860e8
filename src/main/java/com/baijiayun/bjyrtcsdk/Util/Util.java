/*
 * Maps a loss percentage to a 1–6 grade. For example, 4.5 fails <1 and <3 but passes <5, giving 3;
 * exactly 3 also gives 3, and NaN fails every test and gives 6.
 */
package com.baijiayun.bjyrtcsdk.Util;

public class Util {
    /**
     * 由丢包率(百分比)得到网络质量：1 最好 ... 6 最差
     */
    public static int getNetFromLost(double lost) {
        if (lost < 1) {
            return 1;
        }
        if (lost < 3) {
            return 2;
        }
        if (lost < 5) {
            return 3;
        }
        if (lost < 10) {
            return 4;
        }
        if (lost < 20) {
            return 5;
        }
        return 6;
    }
}
