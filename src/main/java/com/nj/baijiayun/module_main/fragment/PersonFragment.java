package com.nj.baijiayun.module_main.fragment;

import android.view.View;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeTabTitleViewHelper;

/**
 * 我的
 */
public class PersonFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_status_text;
    }

    @Override
    protected void initView(View contentView) {
        HomeTabTitleViewHelper.attach(this);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(R.string.main_tab_person);
    }
}
