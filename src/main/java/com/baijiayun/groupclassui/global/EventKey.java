package com.baijiayun.groupclassui.global;

/**
 * Keys of the router's event subjects and stored values.
 */
public enum EventKey {
    ClearToolbarWindow,
    BitmapShapeList,
    LocalAVState,
    NetWorkLossRateNotify,
    NetworkTipsDialog,
    /**
     * ShowVideoMenu carries a VideoMenuControlModel; NetworkTipsDialog carries a String shown as a
     * toast.
     */
    ShowVideoMenu
}
