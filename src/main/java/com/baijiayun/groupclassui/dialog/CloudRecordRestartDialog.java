/*
 * Asks whether to start a new cloud recording or continue the current one. The positive button
 * calls startNewRecord and the negative button calls continueCurrentRecord.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.groupclassui.R;

/**
 * 已有云端录制时询问：开始新的录制，还是继续当前录制
 */
public class CloudRecordRestartDialog extends AlertDialog {

    public interface OnCloudRecordDialogListener {
        void startNewRecord();

        void continueCurrentRecord();
    }

    public CloudRecordRestartDialog(Context context, OnCloudRecordDialogListener listener) {
        super(context);
        setMessage(context.getString(R.string.bjy_group_cloud_record_restart_tip));
        // The listener is used only at click time and must not be null then. The AlertDialog
        // closes itself after either button.
        setButton(BUTTON_POSITIVE, context.getString(R.string.bjy_group_cloud_record_start_new), (dialog, which) -> listener.startNewRecord());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.bjy_group_cloud_record_continue), (dialog, which) -> listener.continueCurrentRecord());
    }
}
