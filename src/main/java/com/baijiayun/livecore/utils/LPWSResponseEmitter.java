/*
 * Adapts a message-type listener on LPWSServer into an RxJava source. Each subscription registers
 * its own listener, converts every incoming JSON message into T, and removes that same listener
 * when the subscription is cancelled.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.network.LPWSServer;
import com.google.gson.JsonObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 订阅时在 LPWSServer 上监听一种 message_type，把每条消息解析成 T 发出；取消订阅时移除监听。
 */
public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {
    private final LPWSServer server;
    private final Class<T> clazz;
    private final String messageType;

    public LPWSResponseEmitter(LPWSServer server, Class<T> clazz, String messageType) {
        this.server = server;
        this.clazz = clazz;
        this.messageType = messageType;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        LPWSServer.OnMessageListener listener = json -> {
            // When T is JsonObject, Gson is skipped and the received object is passed on as it
            // came.
            T model = clazz == JsonObject.class ? clazz.cast(json) : LPJsonUtils.parseJsonObject(json, clazz);
            // A message that arrives after disposal is parsed but not emitted.
            if (!emitter.isDisposed()) emitter.onNext(model);
        };
        server.addListener(messageType, listener);
        // Without this cancellable, the listener would stay registered on the server after
        // dispose.
        emitter.setCancellable(() -> server.removeListener(messageType, listener));
    }
}
