/*
 * Adds a status-bar placeholder and a white Toolbar, configured by ToolbarUtils for the given
 * pageId, to the top of a MultipleStatusView; null and other view types are ignored.
 */
package com.nj.baijiayun.module_main.helper;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.module_common.util.ToolbarUtils;
import com.nj.baijiayun.module_main.R;

public class StatusBarHelper {

    public static void addStatusBar(View view, String pageId) {
        if (view == null) {
            return;
        }
        if (view instanceof MultipleStatusView) {
            MultipleStatusView contentView = (MultipleStatusView) view;
            // A Toolbar at index 1 means an earlier call already inserted the bars, so repeated
            // calls do not stack them.
            if (contentView.getChildAt(1) instanceof Toolbar) {
                return;
            }
            Toolbar toolbar = new Toolbar(view.getContext());
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            // Inflated without attaching, then inserted at index 0, with the toolbar at index 1,
            // the positions the check above relies on.
            View statusBar = inflater.inflate(R.layout.main_layout_status_bar, (ViewGroup) view, false);
            contentView.addView(statusBar, 0);
            toolbar.setBackgroundColor(Color.WHITE);
            ToolbarUtils.setup(toolbar, pageId);
            contentView.addView(toolbar, 1);
            // The cast assumes the parent gave the toolbar LinearLayout params; the same params
            // are set again without changes.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            toolbar.setLayoutParams(params);


        }
    }
}
