/*
 * Receives the certification result for CertifyFragment. Failure shows the message and closes the
 * loading view. Success closes it, saves the returned user info through UserManager and finishes
 * the hosting activity.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.UserManager;

class SaveUserInfoCallback extends BaseObserver<BaseResponse<UserInfoBean>> {
    final CertifyFragment fragment;

    SaveUserInfoCallback(CertifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception ex) {
        fragment.showToastMsg(ex.getMessage());
        fragment.closeLoadV();
    }

    @Override
    public void onSuccess(BaseResponse<UserInfoBean> response) {
        fragment.closeLoadV();
        UserManager.getInstance().saveUserInfo(response.getData());
        // getActivity() is null once the fragment is detached. In that case the info is still
        // saved but nothing is finished.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
