/*
 * Sends start, continue and pause requests to the live room, but never sets the status itself. The
 * status changes only when the room's cloud-record observable emits. Each emission is then cached
 * for getStatus and pushed to the view.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.disposables.Disposable;

/**
 * 菜单窗口的云端录制：开始、暂停经房间进行，暂停后可以开始新的录制（丢弃暂停的那段）或继续当前录制；
 * 显示的状态来自房间的应答
 */
public class CloudRecordPresenter implements BasePresenter {

    interface View {
        void showCloudRecordStatus(CloudRecordStatus status);
    }

    private final View view;
    private CloudRecordStatus status = CloudRecordStatus.Stopped;
    private IRouter router;
    private Disposable disposable;

    CloudRecordPresenter(View view) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter router) {
        this.router = router;
    }

    @Override
    public void subscribe() {
        view.showCloudRecordStatus(status);
        // valueOf needs record.status to match a constant name exactly, such as "Paused"; any
        // other string throws IllegalArgumentException.
        disposable = router.getLiveRoom().getObservableOfCloudRecord()
                .subscribe(record -> setStatus(CloudRecordStatus.valueOf(record.status)));
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(disposable);
    }

    CloudRecordStatus getStatus() {
        return status;
    }

    public void startNewCloudRecord() {
        router.getLiveRoom().requestCloudRecord("start");
    }

    public void continueCloudRecord() {
        router.getLiveRoom().requestCloudRecord("continue");
    }

    void pauseCloudRecord() {
        router.getLiveRoom().requestCloudRecord("pause");
    }

    private void setStatus(CloudRecordStatus status) {
        this.status = status;
        view.showCloudRecordStatus(status);
    }
}
