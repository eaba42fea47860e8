/*
 * Sort tab that tracks the sort direction in desc and shows an arrow after the title while it is
 * selected.
 */
package com.nj.baijiayun.module_common.widget.tab;

import com.nj.baijiayun.basic.widget.attrtab.AttrTabItem;

/**
 * 排序标签：第一次点为升序，再点切换升降序
 */
public class SortTabItem extends AttrTabItem {
    private boolean desc;

    @Override
    public void onSelected(boolean isSelf) {
        if (isSelf) {
            // isSelected is read before super updates it. The first tap on an unselected tab gives
            // ascending, and each later tap flips the direction: false, then true, then false.
            desc = isSelected() && !desc;
        }
        super.onSelected(isSelf);
    }

    public boolean isDesc() {
        return desc;
    }

    @Override
    public CharSequence getTabText() {
        return isSelected() ? getTitle() + (desc ? "↓" : "↑") : getTitle();
    }
}
