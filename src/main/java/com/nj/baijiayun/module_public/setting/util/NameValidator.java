/*
 * Accepts a name of Chinese characters, with optional separator dots between groups.
 */
package com.nj.baijiayun.module_public.setting.util;

/**
 * 姓名校验：2-20 个中文字符，可含间隔号（·）
 */
public class NameValidator {
    private static final String NAME_REGEX = "^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$";

    public static boolean isValid(String name) {
        // The 2–20 length counts the dots too, so "张·三" has length 3 and passes. A leading or
        // trailing dot fails the pattern.
        return name != null && name.length() >= 2 && name.length() <= 20 && name.matches(NAME_REGEX);
    }
}
