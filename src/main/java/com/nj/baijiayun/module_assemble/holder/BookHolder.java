/*
 * Binds an e-book group-buy item: title, rounded cover, author and a participant-count tag, then
 * hands prices, avatars and the coupon icon to AssembleHelper. Tapping the row opens the book
 * detail for the bound item.
 */
package com.nj.baijiayun.module_assemble.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_assemble.R;
import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_public.helper.JumpHelper;
import com.nj.baijiayun.refresh.recycleview.BaseModelViewHolder;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.text.MessageFormat;

public class BookHolder extends BaseModelViewHolder<AssembleBean> {

    /**
     * The click listener is set once here and looks up the model through getClickModel when
     * tapped, not when the holder is built.
     */
    public BookHolder(ViewGroup parent) {
        super(parent);
        /*
         * 跳转电子书
         * */
        getConvertView().setOnClickListener(v -> JumpHelper.jumpToBookDetail(getClickModel().getBookId()));
    }

    @Override
    public int bindLayout() {
        return R.layout.assemble_item_book;
    }


    @Override
    public void bindData(AssembleBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_book_name, model.getBookName());
        ImageLoader.with(getContext()).load(model.getCoverImg()).radius(10).into(getView(R.id.iv_cover));
        setText(R.id.tv_author, model.getAuthor());
        setText(R.id.tv_assemble_number, MessageFormat.format(getContext().getString(R.string.assemble_fmt_assemble_join_number_tag), String.valueOf(model.getUserNum())));
        AssembleHelper.bindAssembleItem(this, model);
    }


    /**
     * Returns true, matching the root-view click listener installed in the constructor.
     */
    @Override
    public boolean isNeedClickRootItemViewInHolder() {
        return true;
    }
}
