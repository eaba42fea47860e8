/*
 * Base for screens that host one fragment. The title comes from getTitleResId, and the listener
 * and logic steps are left empty.
 */
package com.nj.baijiayun.module_public.temple;

import android.os.Bundle;

import com.nj.baijiayun.module_common.base.BaseAppFragmentActivity;

/**
 * 只承载一个 Fragment、标题取 getTitleResId 的页面
 */
public abstract class SingleFragmentActivity extends BaseAppFragmentActivity {
    protected abstract int getTitleResId();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent's initView runs first, then the page title is set from the subclass's
        // resource id.
        super.initView(savedInstanceState);
        setPageTitle(getTitleResId());
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
