/*
 * Binds one book to a grid cell in the main_item_book layout. The cover is loaded with rounded
 * corners of radius 4 into iv_cover, and the book name is set on tv_book_name.
 */
package com.nj.baijiayun.module_main.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.refresh.recycleview.BaseModelViewHolder;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

/**
 * 图书网格项
 */
public class BookGridHolder extends BaseModelViewHolder<BookBean> {
    public BookGridHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.main_item_book;
    }

    @Override
    public void bindData(BookBean model, int position, BaseRecyclerAdapter adapter) {
        ImageLoader.with(getContext()).load(model.getCover()).radius(4).into(getView(R.id.iv_cover));
        setText(R.id.tv_book_name, model.getName());
    }
}
