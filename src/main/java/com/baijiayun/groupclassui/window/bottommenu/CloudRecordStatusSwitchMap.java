/*
 * Fills a lookup table when the class loads, turning a CloudRecordStatus ordinal into a case
 * number, for example Stopped to 2.
 */
package com.baijiayun.groupclassui.window.bottommenu;

/**
 * Maps CloudRecordStatus ordinals to switch case indices.
 */
class CloudRecordStatusSwitchMap {
    /**
     * The length equals the enum's constant count, so every ordinal is a valid index, and
     * unassigned ones read 0.
     */
    static final int[] cloudRecordStatusOrdinals = new int[CloudRecordStatus.values().length];

    static {
        //noinspection all
        try {
            // The NoSuchFieldError catch keeps one absent constant from stopping the remaining
            // entries being set.
            cloudRecordStatusOrdinals[CloudRecordStatus.Paused.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        //noinspection all
        try {
            cloudRecordStatusOrdinals[CloudRecordStatus.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        //noinspection all
        try {
            cloudRecordStatusOrdinals[CloudRecordStatus.Recording.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
