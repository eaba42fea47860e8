/*
 * Hosts the supervision list fragment in a single-fragment activity with its own title.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.temple.SingleFragmentActivity;

public class SupervisionActivity extends SingleFragmentActivity {
    @Override
    protected int getTitleResId() {
        return R.string.public_activity_title_supervision;
    }

    @Override
    protected BaseAppFragment createFragment() {
        return new SupervisionFragment();
    }
}
