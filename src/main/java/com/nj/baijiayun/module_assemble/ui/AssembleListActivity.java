/*
 * Screen that hosts one BaseAssembleListFragment in the shared fragment container and sets the
 * page title. The inherited base classes drive setup, so the listener and logic hooks here stay
 * empty.
 */
package com.nj.baijiayun.module_assemble.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.module_assemble.R;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.base.BaseAppFragmentActivity;

/**
 * 拼团列表页
 */
@Route(path = "/assemble/assemble_list")
public class AssembleListActivity extends BaseAppFragmentActivity {
    @Override
    protected BaseAppFragment createFragment() {
        // Called only on first start. After recreation the base class skips it and the restored
        // fragment is used instead.
        return new BaseAssembleListFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setPageTitle(R.string.assemble_activity_assemble_list);
    }

    /**
     * Left empty because the hosted fragment handles all list work.
     */
    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
