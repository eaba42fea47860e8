/*
 * Drop-down type filter tab for course lists: selecting it makes sure the course classification is
 * loaded, and its drop-down shows the fragment's shared filter view, whose choice becomes the
 * category for the next reload.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nj.baijiayun.module_common.widget.tab.DropDownTabItem;
import com.nj.baijiayun.module_public.widget.filter.FilterItem;

class TypeFilterItem extends DropDownTabItem {
    final FilteredListFragment fragment;

    TypeFilterItem(FilteredListFragment fragment, ViewGroup tabContainer) {
        super(tabContainer);
        this.fragment = fragment;
    }

    @Override
    public void onSelected(boolean isSelf) {
        super.onSelected(isSelf);
        if (isSelf) {
            fragment.loadCourseClassify();
        }
    }


    @Override
    public View createContentView(Context context) {
        fragment.filterView.setCallBack(selectedList -> {
            int type = 0;
            // A null or empty selection maps to category 0; otherwise the first selected item's id
            // is used, so picking an item with id 5 sends categoryId 5.
            if (selectedList != null && selectedList.size() > 0) {
                type = ((FilterItem) selectedList.get(0)).getId();
            }
            fragment.categoryId = type;
            getDropDown().close();
            fragment.refreshList();
        });
        return fragment.filterView;
    }

    @Override
    public void setupContentView(View v) {
        // The cast requires the content view to sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        // The panel is only as tall as its filter content.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(params);
    }
}
