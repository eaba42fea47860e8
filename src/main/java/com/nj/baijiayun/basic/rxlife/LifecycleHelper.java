/*
 * Alias forwarding to LifecycleBinder.bind: the stream ends on ON_DESTROY and its thread is left
 * unchanged.
 */
package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public class LifecycleHelper {
    public static <T> ObservableConverter<T, Observable<T>> bind(LifecycleOwner owner) {
        return LifecycleBinder.bind(owner);
    }
}
