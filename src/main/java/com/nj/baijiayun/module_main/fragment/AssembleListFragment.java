/*
 * Gives the group-buying list a layout with a toolbar, then titles that toolbar once the base
 * class has built the view.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.module_assemble.ui.BaseAssembleListFragment;
import com.nj.baijiayun.module_common.util.ToolbarUtils;
import com.nj.baijiayun.module_main.R;

/**
 *
 * describe：拼团列表
 */

public class AssembleListFragment extends BaseAssembleListFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_with_toolbar;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The toolbar id must exist in the layout returned by getLayoutId, or the title call gets
        // no toolbar.
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        ToolbarUtils.setTitle(toolbar, contentView.getContext().getString(R.string.assemble_activity_assemble_list));
    }
}
