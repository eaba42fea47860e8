/*
 * Handles the result of a course play-info request. It is built with a loading dialog that is
 * already showing, the course type and a context. On success it closes the dialog and passes the
 * returned play data and the stored course type to VideoPlayLauncher. On failure it closes the
 * dialog and shows the exception message as a toast.
 */
package com.nj.baijiayun.module_public.holder;

import android.content.Context;

import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayLauncher;
import com.nj.baijiayun.module_public.helper.videoplay.response.CoursePlayResponse;

final class OpenCourseCallback extends BaseObserver<CoursePlayResponse> {
    final IosLoadingDialog loadingDialog;
    final int courseType;
    final Context context;

    OpenCourseCallback(IosLoadingDialog loadingDialog, int courseType, Context context) {
        this.loadingDialog = loadingDialog;
        this.courseType = courseType;
        this.context = context;
    }

    @Override
    public void onSuccess(CoursePlayResponse response) {
        // The dialog is dismissed on both success and failure, so the spinner never outlives the
        // request.
        loadingDialog.dismiss();
        VideoPlayLauncher.launch(response.getData(), this.courseType);
    }

    @Override
    public void onFailure(Exception ex) {
        loadingDialog.dismiss();
        ToastUtil.show(context, ex.getMessage());
    }

    @Override
    public void onFinish() {
    }

}
