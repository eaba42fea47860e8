package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

/**
 * 列表数据类型 → holder 类的对应表，create 出的适配器按这张表选 holder
 */
public class AdapterFactory {

    static Class<? extends BaseViewHolder> holderOf(Object item) {
        return null;
    }

    public static BaseRecyclerAdapter create(Context context) {
        return new BaseRecyclerAdapter(context) {
            @Override
            protected Class<? extends BaseViewHolder> getHolderClass(Object item) {
                Class<? extends BaseViewHolder> cls = holderOf(item);
                return cls != null ? cls : super.getHolderClass(item);
            }
        };
    }
}
