package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.widget.tab.SortTabItem;

class PriceSortItem extends SortTabItem {
    final FilteredListFragment fragment;

    PriceSortItem(FilteredListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(boolean isSelf) {
        super.onSelected(isSelf);
        if (isSelf) {
            // Selecting this tab sets the price order and reloads from the first page.
            fragment.priceOrder = isDesc() ? "desc" : "asc";
            fragment.refreshList();
        } else {
            fragment.priceOrder = null;
        }
    }
}
