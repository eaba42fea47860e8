/*
 * Handles a course play-info response. On success it dismisses the loading dialog and launches
 * playback with the response data and the course type it was built with. On failure it dismisses
 * the dialog and shows the exception message as a toast. Nothing extra runs when the stream
 * completes.
 */
package com.nj.baijiayun.module_public.holder;

import android.content.Context;

import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayLauncher;
import com.nj.baijiayun.module_public.helper.videoplay.response.CoursePlayResponse;

final class OpenCourseRetryCallback extends BaseObserver<CoursePlayResponse> {
    final IosLoadingDialog loadingDialog;
    final int courseType;
    final Context context;

    OpenCourseRetryCallback(IosLoadingDialog loadingDialog, int courseType, Context context) {
        this.loadingDialog = loadingDialog;
        this.courseType = courseType;
        this.context = context;
    }

    @Override
    public void onSuccess(CoursePlayResponse response) {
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
