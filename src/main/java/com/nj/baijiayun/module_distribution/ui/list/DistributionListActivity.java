/*
 * Hosts a ChannelListFragment under the distribution title; processLogic and registerListener add
 * nothing.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import android.os.Bundle;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.base.BaseAppFragmentActivity;
import com.nj.baijiayun.module_distribution.R;

public class DistributionListActivity extends BaseAppFragmentActivity {
    @Override
    protected void initView(Bundle savedInstance) {
        super.initView(savedInstance);
        setPageTitle(R.string.distribution_activity_title);
    }

    @Override
    protected BaseAppFragment createFragment() {
        // No arguments are passed, because the channel list has no type and fetches all its rows
        // on page 1.
        return new ChannelListFragment();
    }

    @Override
    protected void processLogic(Bundle savedInstance) {

    }


    @Override
    protected void registerListener() {

    }


    @Override
    public boolean needAutoInject() {
        return false;
    }


}
