/*
 * Draws one TextView per AttrTabItem in an equal-width row. A tap calls select, which notifies
 * every item and then redraws each tab's text and color from getTabText and isSelected.
 */
package com.nj.baijiayun.basic.widget.attrtab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行等分的筛选/排序标签
 */
public class TabIndicatorView extends LinearLayout {
    /**
     * Starts empty, so updateTabs does nothing before setTabItems. Child view i always corresponds
     * to items[i].
     */
    private AttrTabItem[] items = new AttrTabItem[0];

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItems(AttrTabItem... tabItems) {
        // The caller's array is kept as given, and the views are rebuilt from scratch on every
        // call.
        items = tabItems;
        removeAllViews();
        for (AttrTabItem item : tabItems) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> select(item));
            // Width 0 with weight 1 splits the row equally, e.g. four tabs each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    private void select(AttrTabItem selected) {
        for (AttrTabItem item : items) {
            // An identity check skips the tapped item here. It is told true last, after all the
            // others have received false.
            if (item != selected) {
                item.onSelected(false);
            }
        }
        selected.onSelected(true);
        // Redraws after every item is notified, so text or selection changed inside onSelected
        // shows at once.
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < items.length; i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setText(items[i].getTabText());
            // Selected tabs are drawn orange-red and the others dark grey.
            tab.setTextColor(items[i].isSelected() ? Color.rgb(0xE6, 0x4A, 0x19) : Color.DKGRAY);
        }
    }
}
