/*
 * Base list holder that looks up child views of the row by id and sets their text and visibility.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 没有这个 id 的 View 时返回 null
     */
    public <V extends View> V getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView in this row, since the lookup result is cast and used directly.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * 不可见时 GONE
     */
    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 不可见时 INVISIBLE（保留位置）
     */
    public void setVisibleInVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Default false lets the adapter attach its row click listener; override with true to handle
     * the root click inside the holder.
     */
    public boolean isNeedClickRootItemViewInHolder() {
        return false;
    }
}
