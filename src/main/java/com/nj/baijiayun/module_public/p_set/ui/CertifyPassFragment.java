/*
 * Shows the stored avatar, certified name and certified ID number of an already-certified user.
 * initView only looks up the views. loadData fills them from UserManager's cached user info and
 * makes no network call.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.baijiayun.imageloader.loader.ImageLoaderManager;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.UserManager;

public class CertifyPassFragment extends BaseAppFragment {
    private ImageView avatarView;
    private TextView nameText;
    private TextView idNumberText;

    @Override
    protected void initView(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_head);
        nameText = rootView.findViewById(R.id.tv_name);
        idNumberText = rootView.findViewById(R.id.tv_id_number);

        rootView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void loadData() {
        UserInfoBean info = UserManager.getInstance().getUserInfo();
        // With no cached user info, the views keep their layout defaults.
        if (info == null) {
            return;
        }

        // The avatar is loaded as a circle into the view found in initView, so initView must run
        // before loadData.
        ImageLoaderManager.with(getContext()).load(info.getAvatar())
                .asCircle().into(avatarView);
        nameText.setText(info.getAuthName());
        idNumberText.setText(info.getAuthNum());
    }

    @Override
    public void registerListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_set_fragment_certify_pass;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

}
