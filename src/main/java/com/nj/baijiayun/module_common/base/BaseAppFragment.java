/*
 * Fragment base that adds a toast helper and one lazily created loading dialog per fragment
 * instance.
 */
package com.nj.baijiayun.module_common.base;

import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.helper.DialogHelper;
import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;

/**
 * 业务Fragment基类：提示与加载框
 */
public abstract class BaseAppFragment extends BaseFragment {
    private IosLoadingDialog loadingDialog;

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void showToastMsg(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    public void showLoadV() {
        // The dialog is built on the first show and reused afterwards, so repeated calls do not
        // create stacked dialogs.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void closeLoadV() {
        // Does nothing if showLoadV was never called, since no dialog exists yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
