/*
 * Normalizes price text through BigDecimal.
 */
package com.nj.baijiayun.module_public.helper;

import java.math.BigDecimal;

public class PriceHelper {
    /**
     * 去掉多余的 0：99.00 → 99，99.50 → 99.5；不是数字时原样返回
     */
    public static String formatPrice(String price) {
        try {
            // stripTrailingZeros alone turns "100.00" into "1E+2"; toPlainString brings it back to
            // "100". A null price throws inside the try and is returned as null.
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }
}
