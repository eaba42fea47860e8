/*
 * Lists supervision entries in the shared paged list screen. SupervisionListDataSource supplies
 * the pages, and the AdapterFactory adapter maps each SupervisionBean row to SupervisionHolder.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import android.view.View;

import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

/**
 * 监督列表
 */
public class SupervisionFragment extends BaseListFragment {
    @Override
    protected ListLoader createListLoader() {
        // Called once, lazily, by the base class on the first load; the same loader then serves
        // every later page.
        return new SupervisionListDataSource(this);
    }

    /**
     * Empty body: tapping a supervision row does nothing.
     */
    @Override
    protected void onItemClick(BaseViewHolder holder, int position, View itemView, Object data) {
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.create(getContext());
    }
}
