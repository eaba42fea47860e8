/*
 * Builds a table, once at class load, mapping each CloudRecordStatus ordinal to a case number:
 * Paused 1, Stopped 2, Recording 3.
 */
package com.baijiayun.groupclassui.window.bottommenu;

/**
 * Maps CloudRecordStatus ordinals to switch case indices.
 */
class BottomMenuStatusSwitchMap {

    /**
     * There is one slot per enum constant, and any constant not assigned below keeps 0.
     */
    static final int[] cloudRecordStatusOrdinals = new int[CloudRecordStatus.values().length];

    static {
        //noinspection all
        try {
            // Each assignment is guarded on its own, so a constant missing at run time only leaves
            // its slot 0.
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
