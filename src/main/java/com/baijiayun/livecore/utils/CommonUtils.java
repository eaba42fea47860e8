/*
 * Masks names that look like mobile numbers before they are displayed.
 */
package com.baijiayun.livecore.utils;

public class CommonUtils {

    /**
     * 手机号形式的名字中间四位打码，例如 13812345678 显示为 138****5678；其他名字原样返回。
     */
    public static String getEncodePhoneNumber(String name) {
        // Null passes through unchanged, and matches requires the whole string to match the
        // pattern.
        if (name == null || !name.matches("1\\d{10}")) return name;
        return name.substring(0, 3) + "****" + name.substring(7);
    }
}
