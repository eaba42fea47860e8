/*
 * Fills the shared parts of a group-buy list item: prices, participant avatars with their count,
 * and the coupon icon. Holders call bindAssembleItem, which runs bindPrices, then setJoinPersons,
 * then toggles the coupon view.
 */
package com.nj.baijiayun.module_assemble.holder;

import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_assemble.R;
import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_public.helper.PriceHelper;
import com.nj.baijiayun.module_public.widget.PriceTextView;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.text.MessageFormat;
import java.util.List;

/**
 * 拼团项相关辅助类
 */
public class AssembleHelper {

    /**
     * Avatar slots in fill order: the first head goes to the center view, then left, then right.
     */
    private static final int[] JOIN_AVATAR_IDS = {R.id.iv_center, R.id.iv_left, R.id.iv_right};

    /**
     * 填充参与拼团的人
     *
     * @param holder 列表Item的holder
     * @param joinPersons 参与拼团的人头像
     * @param joinNumber 人数
     */
    static void setJoinPersons(BaseViewHolder holder, List<String> joinPersons, int joinNumber) {
        // Layouts without the participant block skip it entirely, leaving the count view
        // untouched.
        if (holder.getView(R.id.cl_join_persons) == null) {
            return;
        }
        // Missing or empty heads, or a negative count, hide both the avatar block and the count
        // text.
        if (joinPersons == null || joinPersons.size() == 0 || joinNumber < 0) {
            holder.setVisible(R.id.cl_join_persons, false);
            holder.setVisible(R.id.tv_join_number, false);
            return;
        }
        holder.setVisible(R.id.cl_join_persons, true);
        holder.setVisible(R.id.tv_join_number, true);
        holder.setText(R.id.tv_join_number, MessageFormat.format(holder.getConvertView().getContext().getString(R.string.assemble_fmt_assemble_join_number), String.valueOf(joinNumber)));
        // All three slots are filled every time: with one head the center shows it and left and
        // right get the default avatar, while heads beyond three are ignored.
        for (int i = 0; i < JOIN_AVATAR_IDS.length; i++) {
            if (i <= joinPersons.size() - 1) {
                ImageLoader.with(holder.itemView.getContext()).load(joinPersons.get(i)).circle().into(holder.getView(JOIN_AVATAR_IDS[i]));
            } else {
                // 头像不足时用默认头像补齐
                ImageLoader.with(holder.itemView.getContext()).loadResource(R.drawable.public_ic_head_default).circle().into(holder.getView(JOIN_AVATAR_IDS[i]));
            }
        }
    }


    /**
     * 绑定几种价格：
     * 1、拼团价
     * 2、单独购买价
     */
    private static void bindPrices(BaseViewHolder holder, AssembleBean model) {
        ((PriceTextView) holder.getView(R.id.tv_price_assemble)).reset().setPriceWithFmtTxt(model.getAssemblePrice());

        // Formatted once so the same string both fills the single-buy template and is passed
        // alongside it to setFmtTextWithPrice.
        String oPrice = PriceHelper.formatPrice(model.getPrice());
        ((PriceTextView) holder.getView(R.id.tv_price)).reset().setFmtTextWithPrice(MessageFormat.format(holder.itemView.getContext().getString(R.string.assemble_fmt_single_buy), oPrice), oPrice);
    }

    /**
     * 绑定拼团项
     *
     * @param holder holder
     * @param model  数据
     */
    static void bindAssembleItem(BaseViewHolder holder, AssembleBean model) {
        bindPrices(holder, model);

        setJoinPersons(holder, model.getJoinHeads(), model.getAlreadyJoinNumber());

        holder.setVisible(R.id.iv_coupon, model.hasCoupon());
    }


}
