/*
 * Builds the shared list adapter, deciding which holder class shows each row by the row object's
 * type. Rows from the assemble, main, public and distribution modules are all mapped here. Each
 * holder must have a public constructor taking a ViewGroup, because BaseRecyclerAdapter creates
 * holders by reflection.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_assemble.holder.BookHolder;
import com.nj.baijiayun.module_assemble.holder.CourseCoverHolder;
import com.nj.baijiayun.module_distribution.bean.ChannelBean;
import com.nj.baijiayun.module_distribution.bean.DtbGoodsBean;
import com.nj.baijiayun.module_distribution.holder.ChannelHolder;
import com.nj.baijiayun.module_distribution.holder.DtbGoodsHolder;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.module_main.holder.BookGridHolder;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.holder.PublicCourseHolder;
import com.nj.baijiayun.module_public.p_set.bean.SupervisionBean;
import com.nj.baijiayun.module_public.p_set.holder.SupervisionHolder;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

/**
 * 列表数据类型 → holder 类的对应表，create 出的适配器按这张表选 holder
 */
public class AdapterFactory {

    public static BaseRecyclerAdapter create(Context context) {
        // Every call returns a new adapter instance, with its own rows and view-type table.
        return new BaseRecyclerAdapter() {
            @Override
            protected Class<? extends BaseViewHolder> getHolderClass(Object item) {
                if (item instanceof AssembleBean) {
                    // A book id above 0 shows the book holder; 0 or negative shows the course
                    // cover holder.
                    return ((AssembleBean) item).getBookId() > 0 ? BookHolder.class : CourseCoverHolder.class;
                }
                if (item instanceof BookBean) {
                    return BookGridHolder.class;
                }
                if (item instanceof PublicCourseBean) {
                    return PublicCourseHolder.class;
                }
                if (item instanceof SupervisionBean) {
                    return SupervisionHolder.class;
                }
                if (item instanceof ChannelBean) {
                    return ChannelHolder.class;
                }
                if (item instanceof DtbGoodsBean) {
                    return DtbGoodsHolder.class;
                }
                // Checks run in order and the first matching instanceof wins. Any other type
                // reaches the base method, which throws IllegalArgumentException naming the item's
                // class.
                return super.getHolderClass(item);
            }
        };
    }
}
