/*
 * Base for holders of one data type. The row layout is inflated into a full-width LinearLayout,
 * and the bound model is stored before subclass binding runs.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 绑定一种数据的 holder：构造时把 bindLayout() 的布局加载进 itemView（LinearLayout）
 */
public abstract class BaseModelViewHolder<T> extends BaseViewHolder {
    private T clickModel;

    public BaseModelViewHolder(ViewGroup parent) {
        // The root is always a LinearLayout, MATCH_PARENT wide and WRAP_CONTENT tall.
        super(new LinearLayout(parent.getContext()));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindLayout() runs inside the base constructor, before subclass fields are initialized,
        // so it must not rely on them.
        LayoutInflater.from(parent.getContext()).inflate(bindLayout(), (ViewGroup) itemView, true);
    }

    public abstract int bindLayout();

    public abstract void bindData(T model, int position, BaseRecyclerAdapter adapter);

    public T getClickModel() {
        return clickModel;
    }

    void bind(T model, int position, BaseRecyclerAdapter adapter) {
        // Stored first, so getClickModel already returns the new row while bindData runs.
        clickModel = model;
        bindData(model, position, adapter);
    }
}
