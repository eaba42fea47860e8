/*
 * A second entry point to RxTransformers.applySchedulers, with identical behavior.
 */
package com.nj.baijiayun.module_common.util;

import io.reactivex.ObservableTransformer;

public class RxUtil {
    public static <T> ObservableTransformer<T, T> transformer() {
        return RxTransformers.applySchedulers();
    }
}
