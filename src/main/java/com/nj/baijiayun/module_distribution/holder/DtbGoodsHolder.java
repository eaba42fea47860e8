/*
 * Binds one DtbGoodsBean into the distribution_item_goods layout. The base holder supplies view
 * lookup and text setting.
 */
package com.nj.baijiayun.module_distribution.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.imageloader.loader.ImageLoaderManager;
import com.nj.baijiayun.module_distribution.R;
import com.nj.baijiayun.module_distribution.bean.DtbGoodsBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.RecyclerItemHolder;

/**
 * 分销商品行：封面、名称、价格、佣金（按比例或金额）、销量
 */
public class DtbGoodsHolder extends RecyclerItemHolder<DtbGoodsBean> {
    public DtbGoodsHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public int bindLayout() {
        return R.layout.distribution_item_goods;
    }

    @Override
    public void bindData(DtbGoodsBean data, int position, BaseRecyclerAdapter adapter) {
        // The cover is loaded asynchronously with a corner radius of 10 into iv_cover.
        ImageLoaderManager.with(getContext()).load(data.getCover()).roundCorner(10).into(getView(R.id.iv_cover));
        setText(R.id.tv_title, data.getTitle());
        // The price string is shown as received, with a yuan sign in front.
        setText(R.id.tv_price, "¥" + data.getPrice());
        // commissionType 1 picks the ratio format and any other value picks the money format. The
        // raw commission string fills the format argument; for example, "15" with type 1 uses the
        // ratio string.
        setText(R.id.tv_commission, getContext().getString(data.getCommissionType() == DtbGoodsBean.COMMISSION_TYPE_RATIO
                ? R.string.distribution_fmt_commission_ratio : R.string.distribution_fmt_commission_money, data.getCommission()));
        // The sales count is passed as an int argument to the formatted sales string.
        setText(R.id.tv_sales, getContext().getString(R.string.distribution_fmt_sales, data.getSalesNum()));
    }
}
