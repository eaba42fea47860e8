/*
 * Delegates to RxTransformers.applySchedulers, so streams composed with it subscribe on io and
 * deliver on the main thread.
 */
package com.nj.baijiayun.module_common.helper;

import com.nj.baijiayun.module_common.util.RxTransformers;

import io.reactivex.ObservableTransformer;

public class RxHelper {
    public static <T> ObservableTransformer<T, T> applyTransformer() {
        return RxTransformers.applySchedulers();
    }
}
