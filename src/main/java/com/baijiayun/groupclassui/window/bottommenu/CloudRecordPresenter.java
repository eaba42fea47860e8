package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.IRouter;

/**
 * 菜单窗口的云端录制：暂停后可以开始新的录制（丢弃暂停的那段）或继续当前录制
 */
public class CloudRecordPresenter implements BasePresenter {

    interface View {
        void showCloudRecordStatus(CloudRecordStatus status);
    }

    private final View view;
    private CloudRecordStatus status = CloudRecordStatus.Stopped;

    CloudRecordPresenter(View view) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter router) {
    }

    @Override
    public void subscribe() {
        view.showCloudRecordStatus(status);
    }

    @Override
    public void destroy() {
    }

    CloudRecordStatus getStatus() {
        return status;
    }

    public void startNewCloudRecord() {
        setStatus(CloudRecordStatus.Recording);
    }

    public void continueCloudRecord() {
        setStatus(CloudRecordStatus.Recording);
    }

    void pauseCloudRecord() {
        setStatus(CloudRecordStatus.Paused);
    }

    private void setStatus(CloudRecordStatus status) {
        this.status = status;
        view.showCloudRecordStatus(status);
    }
}
