/*
 * Sales sort tab for FilteredListFragment: selecting it sets the sales order from the tab's
 * direction and reloads; deselecting only clears the order and leaves the reload to the newly
 * selected tab.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.widget.tab.SortTabItem;

class SalesSortItem extends SortTabItem {
    final FilteredListFragment fragment;

    SalesSortItem(FilteredListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(boolean isSelf) {
        super.onSelected(isSelf);
        if (isSelf) {
            fragment.salesOrder = isDesc() ? "desc" : "asc";
            fragment.refreshList();
        } else {
            fragment.salesOrder = null;
        }
    }
}
