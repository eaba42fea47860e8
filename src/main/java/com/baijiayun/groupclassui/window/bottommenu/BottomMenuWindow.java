/*
 * Bottom-menu variant: it plugs BottomMenuStatusSwitchMap's table and a dialog listener bound to
 * this window into BaseMenuWindow's click and label logic.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.content.Context;

import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;

/**
 * 底部菜单（非一对一模板）
 */
public class BottomMenuWindow extends BaseMenuWindow {

    public BottomMenuWindow(Context context) {
        super(context);
    }

    @Override
    int[] statusCases() {
        return BottomMenuStatusSwitchMap.cloudRecordStatusOrdinals;
    }

    @Override
    CloudRecordRestartDialog.OnCloudRecordDialogListener recordDialogListener() {
        return new BottomMenuRecordDialogListener(this);
    }
}
