/*
 * Commission sort tab for FilteredListFragment: selecting it sets the fragment's commission order
 * from the tab's direction and reloads the list.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.widget.tab.SortTabItem;

class CommissionSortItem extends SortTabItem {
    final FilteredListFragment fragment;

    CommissionSortItem(FilteredListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(boolean isSelf) {
        super.onSelected(isSelf);
        if (isSelf) {
            fragment.commissionOrder = isDesc() ? "desc" : "asc";
            fragment.refreshList();
        } else {
            // No reload here; the tab that was just selected reloads with its own order.
            fragment.commissionOrder = null;
        }
    }
}
