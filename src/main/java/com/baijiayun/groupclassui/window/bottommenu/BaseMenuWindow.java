/*
 * Base for the two menu windows. It shows the cloud-record button only to a teacher or assistant,
 * and it keeps the button's label in step with a CloudRecordPresenter through
 * showCloudRecordStatus. Subclasses supply the table that turns a CloudRecordStatus ordinal into a
 * case number, and the listener for the restart dialog. This lets one click handler and one label
 * method serve both layouts.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.CloudRecordRestartDialog;
import com.baijiayun.groupclassui.window.BaseWindow;

/**
 * 菜单窗口：老师、助教可以开始、暂停云端录制；暂停后再点击时询问新录制还是继续
 */
abstract class BaseMenuWindow extends BaseWindow {

    final CloudRecordPresenter presenter;

    BaseMenuWindow(Context context) {
        super(context);
        // Visibility is fixed once, when the window is built, from the room role at that moment.
        $.id(R.id.menu_cloud_record)
                .visibility(iRouter.getLiveRoom().isTeacherOrAssistant() ? View.VISIBLE : View.GONE)
                .clicked(v -> onCloudRecordClicked());
        presenter = new CloudRecordPresenter(this::showCloudRecordStatus);
        setBasePresenter(presenter);
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_menu, null);
    }

    /** CloudRecordStatus ordinal -> switch case: 1 Paused, 2 Stopped, 3 Recording */
    abstract int[] statusCases();

    abstract CloudRecordRestartDialog.OnCloudRecordDialogListener recordDialogListener();

    private void onCloudRecordClicked() {
        // Looks up the case for the presenter's cached status. Case 1 opens the restart dialog and
        // case 3 pauses. Any other case, including 2, starts a new recording.
        switch (statusCases()[presenter.getStatus().ordinal()]) {
            case 1:
                new CloudRecordRestartDialog(view.getContext(), recordDialogListener()).show();
                break;
            case 3:
                presenter.pauseCloudRecord();
                break;
            default:
                presenter.startNewCloudRecord();
        }
    }

    private void showCloudRecordStatus(CloudRecordStatus status) {
        int text;
        switch (statusCases()[status.ordinal()]) {
            case 1:
                text = R.string.bjy_group_cloud_record_paused;
                break;
            case 2:
                text = R.string.bjy_group_cloud_record_stopped;
                break;
            case 3:
                text = R.string.bjy_group_cloud_record_recording;
                break;
            default:
                // A case outside 1 to 3 returns early and leaves the previous label in place.
                return;
        }
        $.id(R.id.menu_cloud_record).text(getString(text));
    }
}
