/*
 * Builds a table from each `LPEndType` ordinal to a fixed case number from 1 to 6, with 0 left for
 * any constant not listed.
 */
package com.baijiayun.live.ui;

import com.baijiayun.livecore.context.LPConstants;

// Maps LPEndType ordinals to the case indices of a switch over the end type.
class EndTypeSwitchMap {
    /**
     * The array is sized from `values()`, so every ordinal of the running enum is a valid index.
     */
    static final int[] endTypeOrdinals = new int[LPConstants.LPEndType.values().length];

    static {
        // Each constant gets its own try block, so if one constant is absent at run time, only
        // that slot stays 0.
        try {
            endTypeOrdinals[LPConstants.LPEndType.iOS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            endTypeOrdinals[LPConstants.LPEndType.PC_H5.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            endTypeOrdinals[LPConstants.LPEndType.PC_HTML.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            endTypeOrdinals[LPConstants.LPEndType.PC_Client.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            endTypeOrdinals[LPConstants.LPEndType.PC_MAC_Client.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            endTypeOrdinals[LPConstants.LPEndType.Android.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
