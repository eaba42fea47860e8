/*
 * Passes the cloud-record restart dialog's choice, start a new recording or continue the current
 * one, to the left menu window's presenter.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;

class LeftMenuRecordDialogListener implements CloudRecordRestartDialog.OnCloudRecordDialogListener {

    /**
     * Its presenter is looked up at each callback rather than stored here.
     */
    final LeftMenuWindow leftMenuWindow;

    LeftMenuRecordDialogListener(LeftMenuWindow leftMenuWindow) {
        this.leftMenuWindow = leftMenuWindow;
    }

    @Override
    public void startNewRecord() {
        leftMenuWindow.presenter.startNewCloudRecord();
    }

    @Override
    public void continueCurrentRecord() {
        leftMenuWindow.presenter.continueCloudRecord();
    }
}
