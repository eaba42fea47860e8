/*
 * Forwards the cloud-record restart dialog's two choices to the bottom menu window's presenter,
 * which either starts a new cloud recording or continues the current one.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;

class BottomMenuRecordDialogListener implements CloudRecordRestartDialog.OnCloudRecordDialogListener {

    /**
     * The presenter is read from this window on each callback, not captured when the listener is
     * built.
     */
    final BottomMenuWindow bottomMenuWindow;

    BottomMenuRecordDialogListener(BottomMenuWindow bottomMenuWindow) {
        this.bottomMenuWindow = bottomMenuWindow;
    }

    @Override
    public void startNewRecord() {
        bottomMenuWindow.presenter.startNewCloudRecord();
    }

    @Override
    public void continueCurrentRecord() {
        bottomMenuWindow.presenter.continueCloudRecord();
    }
}
