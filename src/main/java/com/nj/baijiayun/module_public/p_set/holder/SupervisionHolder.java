/*
 * Shows one row of the supervision list, putting a supervision department's name and phone number
 * into the two text views of p_set_item_supervision. The adapter picks this holder for
 * SupervisionBean rows.
 */
package com.nj.baijiayun.module_public.p_set.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.p_set.bean.SupervisionBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.RecyclerItemHolder;

/**
 * 监督列表项：监督部门与电话
 */
public class SupervisionHolder extends RecyclerItemHolder<SupervisionBean> {
    public SupervisionHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public int bindLayout() {
        return R.layout.p_set_item_supervision;
    }

    @Override
    public void bindData(SupervisionBean data, int position, BaseRecyclerAdapter adapter) {
        // setText casts each view to TextView, so tv_name and tv_phone must be text views in this
        // row layout.
        setText(R.id.tv_name, data.getName());
        setText(R.id.tv_phone, data.getPhone());
    }
}
