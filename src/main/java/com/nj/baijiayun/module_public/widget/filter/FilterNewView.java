/*
 * Single-choice filter list built in code. Each FilterItem becomes a clickable text row, and every
 * tap updates the selection and reports it to the callback right away.
 */
package com.nj.baijiayun.module_public.widget.filter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.utils.DisplayUtil;

import com.nj.baijiayun.module_public.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选筛选面板：再次点击已选项取消选择；没有底部确认按钮，每次点选立即回调
 */
public class FilterNewView extends LinearLayout {
    public interface CallBack {
        void onSelected(List selectedList);
    }

    /**
     * Holds at most one item: each click clears it before possibly adding the clicked one.
     */
    private final List<FilterItem> selected = new ArrayList<>();
    private CallBack callBack;

    public FilterNewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Has no effect; this view never shows a confirm button.
     */
    public void setNeedBottomConfirm(boolean needBottomConfirm) {
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setItems(List<FilterItem> items) {
        removeAllViews();
        // New items drop any earlier selection without notifying the callback.
        selected.clear();
        for (FilterItem item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getName());
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.public_filter_item_tv_color));
            itemView.setMinHeight(DisplayUtil.dp2px(40));
            itemView.setPadding(DisplayUtil.dp2px(16), 0, 0, 0);
            itemView.setOnClickListener(v -> {
                // Tapping the selected item empties the selection; tapping another item replaces
                // it.
                boolean wasSelected = selected.contains(item);
                selected.clear();
                if (!wasSelected) {
                    selected.add(item);
                }
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(false);
                }
                // Every row is unselected first, so only the tapped row can end up selected.
                v.setSelected(!wasSelected);
                if (callBack != null) {
                    // The callback gets a copy holding zero or one item, so later clicks don't
                    // change a list it kept.
                    callBack.onSelected(new ArrayList<>(selected));
                }
            });
            addView(itemView);
        }
    }
}
