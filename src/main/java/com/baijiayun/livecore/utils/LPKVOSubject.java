/*
 * Holds a value and pushes it to subscribers only when it differs, by equals, from the last value
 * pushed. parameter tracks the latest value set, while notified tracks the last value emitted, so
 * silent updates do not reset change detection.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

/**
 * 保存一个值；值变化时（与上次通知的值不同）通知订阅者，订阅时不回放当前值。
 */
public class LPKVOSubject<T> {
    private final PublishSubject<T> subject = PublishSubject.create();
    private T parameter;
    private T notified;

    public LPKVOSubject() {
    }

    public LPKVOSubject(T initial) {
        parameter = initial;
        notified = initial;
    }

    public synchronized void setParameter(T value) {
        parameter = value;
        // Null is stored but never emitted. A repeat of the last notified value is skipped even
        // after a silent set: notify A, silently set B, then set A, and nothing is emitted.
        if (value == null || value.equals(notified)) return;
        notified = value;
        subject.onNext(value);
    }

    public synchronized void setParameterWithoutNotify(T value) {
        parameter = value;
    }

    public T getParameter() {
        return parameter;
    }

    public Flowable<T> newObservableOfParameterChanged() {
        // With the LATEST strategy, a slow consumer receives only the newest pending value.
        return subject.toFlowable(BackpressureStrategy.LATEST);
    }
}
