/*
 * Left-menu variant: it plugs CloudRecordStatusSwitchMap's table and a dialog listener bound to
 * this window into BaseMenuWindow's click and label logic.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.content.Context;

import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;

/**
 * 左侧菜单（一对一模板）
 */
public class LeftMenuWindow extends BaseMenuWindow {

    public LeftMenuWindow(Context context) {
        super(context);
    }

    @Override
    int[] statusCases() {
        return CloudRecordStatusSwitchMap.cloudRecordStatusOrdinals;
    }

    @Override
    CloudRecordRestartDialog.OnCloudRecordDialogListener recordDialogListener() {
        return new LeftMenuRecordDialogListener(this);
    }
}
