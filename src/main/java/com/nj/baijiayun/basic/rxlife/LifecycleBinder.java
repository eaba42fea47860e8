/*
 * Builds ObservableConverters that end a stream once its LifecycleOwner reaches ON_DESTROY.
 * takeUntil subscribes to an Observable that adds a lifecycle observer and emits when ON_DESTROY
 * arrives; bindOwner also moves delivery to the Android main thread.
 */
package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 把请求绑定到页面生命周期：ON_DESTROY 时断开，之后不再回调
 */
public class LifecycleBinder {
    public static <T> ObservableConverter<T, Observable<T>> bind(LifecycleOwner owner) {
        return upstream -> upstream.takeUntil(destroyed(owner));
    }

    /**
     * 同 bind，并在主线程回调
     */
    public static <T> ObservableConverter<T, Observable<T>> bindOwner(LifecycleOwner owner) {
        // observeOn is placed before takeUntil, so items are switched to the main thread and the
        // destroy signal ends the stream after that switch.
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyed(owner));
    }

    private static Observable<Lifecycle.Event> destroyed(LifecycleOwner owner) {
        // Emits only ON_DESTROY events and never completes; takeUntil stops the upstream on its
        // first item.
        return Observable.<Lifecycle.Event>create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            owner.getLifecycle().addObserver(observer);
            // Disposal can happen on any thread, when takeUntil ends or the subscriber disposes.
            // Lifecycle expects observer changes on the main thread, so the removal is posted
            // there.
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> owner.getLifecycle().removeObserver(observer)));
        });
    }
}
