package com.baijiayun.livecore.utils;

public class CommonUtils {
    /** 手机号样式的名字中间四位打码：13812345678 -> 138****5678 */
    public static String getEncodePhoneNumber(String name) {
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}
