/*
 * Hosts a FilteredListFragment under the distribution title and passes it the list type taken from
 * the launching intent.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import android.content.Intent;
import android.os.Bundle;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.base.BaseAppFragmentActivity;
import com.nj.baijiayun.module_common.util.FragmentArgsUtil;
import com.nj.baijiayun.module_distribution.R;

public class DistributionFliterListActivity extends BaseAppFragmentActivity {
    @Override
    protected void initView(Bundle savedInstance) {
        super.initView(savedInstance);
        setPageTitle(R.string.distribution_activity_title);
    }

    @Override
    protected BaseAppFragment createFragment() {
        Intent intent = getIntent();
        // The "type" extra becomes 0 when it is absent or there is no intent; the fragment reads
        // it back through FragmentArgsUtil.getType and uses it to choose between course and book
        // loading.
        return FragmentArgsUtil.newInstance(intent != null ? intent.getIntExtra("type", 0) : 0, FilteredListFragment.class);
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
