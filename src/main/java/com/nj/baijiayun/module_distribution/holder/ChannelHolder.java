/*
 * Binds a ChannelBean header row to the distribution_item_channel layout, showing either the
 * course title or the book title.
 */
package com.nj.baijiayun.module_distribution.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_distribution.R;
import com.nj.baijiayun.module_distribution.bean.ChannelBean;
import com.nj.baijiayun.module_distribution.helper.ListTypeHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.RecyclerItemHolder;

/**
 * 频道列表的分组标题：推广课程 / 推广图书
 */
public class ChannelHolder extends RecyclerItemHolder<ChannelBean> {
    public ChannelHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public int bindLayout() {
        return R.layout.distribution_item_channel;
    }

    @Override
    public void bindData(ChannelBean data, int position, BaseRecyclerAdapter adapter) {
        // Only type 0 selects the course title. Every other value, not just TYPE_BOOK, falls back
        // to the book title.
        setText(R.id.tv_channel_title, getContext().getString(ListTypeHelper.isCourseType(data.getType())
                ? R.string.distribution_channel_course : R.string.distribution_channel_book));
    }
}
