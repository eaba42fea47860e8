/*
 * A spacing config that, after the grid offsets are set, aligns each cell's content by column:
 * left for column 0, centered for column 1 and right for column 2, while any other column keeps
 * its gravity.
 */
package com.nj.baijiayun.module_main.helper;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

final class GravitySpacingConfig extends BookSpacingDecoration.SpacingConfig {
    GravitySpacingConfig(int spacing, int top, int bottom) {
        super(spacing, top, bottom);
    }

    @Override
    public void onDecorate(int col,int gridCols,View view,Rect outRect,RecyclerView parent,int position) {
        super.onDecorate(col,gridCols,view,outRect, parent, position);
        // The item's root view must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) view;
        if (col == 0) {
            layout.setGravity(Gravity.LEFT);
        } else if (col == 1) {
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (col == 2) {
            layout.setGravity(Gravity.RIGHT);
        }
    }
}
