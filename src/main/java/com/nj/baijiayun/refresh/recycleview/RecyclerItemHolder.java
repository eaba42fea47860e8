/*
 * Typed holder base used by feature modules; it adds nothing to BaseModelViewHolder.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.ViewGroup;

public abstract class RecyclerItemHolder<T> extends BaseModelViewHolder<T> {
    public RecyclerItemHolder(ViewGroup parent) {
        super(parent);
    }
}
