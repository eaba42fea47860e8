/*
 * Timer settings: a total length and a start value, both longs.
 */
package com.baijiayun.livecore.models;

public class LPTimerModel {
    /** 计时总长，秒 */
    public long total;
    public long start;
}
