/*
 * A single shared instance keeps type and subscriber pairs in a copy-on-write list. post walks a
 * snapshot and synchronously calls every subscriber whose type accepts the event, on the caller's
 * thread.
 */
package com.nj.baijiayun.basic.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线：post 时同步通知订阅了该事件类型的监听者
 */
public class EventBus {
    public interface Subscriber<T> {
        void onEvent(T event);
    }

    private static final EventBus INSTANCE = new EventBus();
    /**
     * Each entry is {Class, Subscriber}. Registering one subscriber twice adds two entries, and it
     * is then called twice per post.
     */
    private final List<Object[]> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, Subscriber<T> subscriber) {
        subscribers.add(new Object[]{type, subscriber});
    }

    public void unregister(Subscriber<?> subscriber) {
        // Matches by identity and removes every entry for that subscriber, whatever its type.
        subscribers.removeIf(entry -> entry[1] == subscriber);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        for (Object[] entry : subscribers) {
            // isInstance lets a subscriber for a supertype receive subclass events; a null event
            // matches no type.
            if (((Class<?>) entry[0]).isInstance(event)) {
                ((Subscriber<Object>) entry[1]).onEvent(event);
            }
        }
    }
}
