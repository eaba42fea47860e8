package com.baijiayun.livecore.utils;

import java.util.LinkedList;

/** 最多保留 maxSize 个元素，超出时丢弃最早的 */
public class LimitedQueue<E extends Number> extends LinkedList<E> {
    private final int maxSize;

    public LimitedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > maxSize) {
            removeFirst();
        }
        return true;
    }

    public double getAverage() {
        double sum = 0;
        for (E e : this) {
            sum += e.doubleValue();
        }
        return isEmpty() ? 0 : sum / size();
    }
}
