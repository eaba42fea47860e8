package com.nj.baijiayun.module_public.helper.bus;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 粘性消息：按 key 保存最后一条，之后订阅的也能收到
 */
public class StickyBus {
    private static final StickyBus INSTANCE = new StickyBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static StickyBus getInstance() {
        return INSTANCE;
    }

    private synchronized MutableLiveData<Object> channel(String key) {
        MutableLiveData<Object> data = channels.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            channels.put(key, data);
        }
        return data;
    }

    public void post(String key, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel(key).setValue(value);
        } else {
            channel(key).postValue(value);
        }
    }

    public void observe(LifecycleOwner owner, String key, Observer<Object> observer) {
        channel(key).observe(owner, observer);
    }
}
