/*
 * Activity base that shows the single fragment from createFragment inside the shared container
 * layout.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;

import com.nj.baijiayun.R;

/**
 * 承载单个Fragment的Activity
 */
public abstract class BaseAppFragmentActivity extends BaseAppActivity {

    protected abstract BaseAppFragment createFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so adding here again
        // would put two fragments in the container. commitNow attaches it before initView returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createFragment()).commitNow();
        }
    }
}
