/*
 * Turns an LPWSResponseEmitter into an Observable whose subscribe logic runs once for each
 * subscriber.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.Observable;

public class LPObservable {

    public static <T> Observable<T> create(LPWSResponseEmitter<T> emitter) {
        return Observable.create(emitter);
    }
}
