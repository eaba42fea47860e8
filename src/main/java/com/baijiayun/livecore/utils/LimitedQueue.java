/*
 * Keeps a sliding window of numbers: each add evicts the oldest entries until at most maxSize
 * remain.
 */
package com.baijiayun.livecore.utils;

import java.util.LinkedList;

/**
 * 只保留最近 maxSize 个数值的队列，可取平均值。
 */
public class LimitedQueue<E extends Number> extends LinkedList<E> {
    private final int maxSize;

    public LimitedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        // With maxSize 3, adding 1, 2, 3, 4 leaves 2, 3, 4, which averages 3.0.
        while (size() > maxSize) {
            removeFirst();
        }
        return true;
    }

    public double getAverage() {
        // An empty queue averages 0 rather than dividing by zero.
        if (isEmpty()) return 0;
        double sum = 0;
        for (E e : this) {
            sum += e.doubleValue();
        }
        return sum / size();
    }
}
