package com.nj.baijiayun.module_public.widget.filter;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.utils.DisplayUtil;

import com.nj.baijiayun.module_public.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选筛选面板：再次点击已选项取消选择；没有底部确认按钮时每次点选立即回调，否则点确认时回调
 */
public class FilterNewView extends LinearLayout {
    public interface CallBack {
        void onSelected(List selectedList);
    }

    private final LinearLayout itemsLayout;
    private final List<FilterItem> selected = new ArrayList<>();
    private boolean needBottomConfirm = true;
    private CallBack callBack;

    public FilterNewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> notifySelected());
        addView(confirm);
    }

    public void setNeedBottomConfirm(boolean needBottomConfirm) {
        this.needBottomConfirm = needBottomConfirm;
        getChildAt(1).setVisibility(needBottomConfirm ? VISIBLE : GONE);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setItems(List<FilterItem> items) {
        itemsLayout.removeAllViews();
        selected.clear();
        for (FilterItem item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getName());
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.public_filter_item_tv_color));
            itemView.setMinHeight(DisplayUtil.dp2px(40));
            itemView.setPadding(DisplayUtil.dp2px(16), 0, 0, 0);
            itemView.setOnClickListener(v -> {
                boolean wasSelected = selected.contains(item);
                selected.clear();
                if (!wasSelected) {
                    selected.add(item);
                }
                for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                    itemsLayout.getChildAt(i).setSelected(false);
                }
                v.setSelected(!wasSelected);
                if (!needBottomConfirm) {
                    notifySelected();
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    private void notifySelected() {
        if (callBack != null) {
            callBack.onSelected(new ArrayList<>(selected));
        }
    }
}
