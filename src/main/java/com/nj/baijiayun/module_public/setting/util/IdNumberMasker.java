/*
 * Checks a 15- or 18-character ID number and returns it unchanged when valid, or an empty string
 * for null or invalid input. For 18 characters, a weighted digit sum must match the last
 * character.
 */
package com.nj.baijiayun.module_public.setting.util;

/**
 * 身份证号格式化：合法的 15/18 位身份证号原样返回，其他输入返回空串，
 * 调用方以"是否原样返回"判断合法性
 */
public class IdNumberMasker {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static String format(String idNumber) {
        return idNumber != null && isValid(idNumber) ? idNumber : "";
    }

    private static boolean isValid(String id) {
        // In the 15-digit form, characters 9 to 12 hold the month and day.
        if (id.matches("\\d{15}")) {
            return isValidDate(id.substring(8, 12));
        }
        // Only an uppercase X passes as the last character; a lowercase x fails and format returns
        // an empty string.
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 24 gives 24 % 11 = 2, and CHECK_CODES.charAt(2) is 'X', so
        // the 18th character must be 'X'.
        return isValidDate(id.substring(10, 14)) && CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * MMdd：月 1-12，日 1-31
     */
    private static boolean isValidDate(String monthDay) {
        int month = Integer.parseInt(monthDay.substring(0, 2));
        int day = Integer.parseInt(monthDay.substring(2, 4));
        return month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }
}
