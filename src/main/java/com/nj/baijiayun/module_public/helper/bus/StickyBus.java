/*
 * Thin wrapper over LiveDataBus, keyed by string. Each key maps to one MutableLiveData that holds
 * the last value, so an observer that subscribes after a post still receives that value once it
 * becomes active.
 */
package com.nj.baijiayun.module_public.helper.bus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.nj.baijiayun.basic.utils.LiveDataBus;


/**
 * 粘性消息：按 key 保存最后一条，之后订阅的也能收到
 */
public class StickyBus {
    private static final StickyBus INSTANCE = new StickyBus();

    public static StickyBus getInstance() {
        return INSTANCE;
    }

    private MutableLiveData<Object> channel(String key) {
        return LiveDataBus.get().with(key);
    }

    public void post(String key, Object value) {
        // setValue must be called on the main thread; LiveData throws if it is called from any
        // other thread.
        channel(key).setValue(value);
    }

    public void observe(LifecycleOwner owner, String key, Observer<Object> observer) {
        channel(key).observe(owner, observer);
    }
}
