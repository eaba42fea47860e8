/*
 * Computes item spacing for a RecyclerView whose data comes from a BaseRecyclerAdapter, choosing
 * the spacing by the exact runtime class of each item from a static map where only BookBean is
 * configured. getItemOffsets picks a mode: inside a GridLayoutManager, an item whose span size is
 * smaller than the span count gets grid offsets with spanCount / spanSize columns, and every other
 * item gets linear offsets. Positions are shifted by headerCount before the adapter is read, so
 * setHeaderCount must match the rows placed ahead of the data. After grid offsets are set, the
 * config's onDecorate hook may also adjust the view itself.
 */
package com.nj.baijiayun.module_main.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class BookSpacingDecoration extends RecyclerView.ItemDecoration {
    private BaseRecyclerAdapter adapter;
    private int headerCount;
    /**
     * Shared by every instance and looked up with getClass(), so only an exact class match gets
     * spacing, not a subclass.
     */
    private static Map<Class, SpacingConfig> spacingConfigs = new HashMap<>();

    static {
        // BookBean cells get 15dp horizontal spacing and zero top and bottom.
        spacingConfigs.put(BookBean.class, new GravitySpacingConfig(15, 0, 0));
    }

    public BookSpacingDecoration(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    private Object getItemAt(int position) {
        // RecyclerView positions count header rows, so subtracting headerCount turns them into
        // data indexes; callers treat a null result as an item with no spacing.
        position -= headerCount;
        return adapter.getItem(position);
    }

    public BookSpacingDecoration setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int gridCols = gridLayoutManager.getSpanCount();
            if (gridCols != spanSizeLookup.getSpanSize(position)) {
                // Example: span count 6 and span size 2 give 3 columns, while a full-width item
                // skips this branch and is laid out as a list row.
                int realGridCols = gridCols / spanSizeLookup.getSpanSize(position);
                applyGridOffsets(outRect, view, parent, position, realGridCols);
            } else {
                applyLinearOffsets(outRect, view, position);
            }
        } else {
            applyLinearOffsets(outRect, view, position);
        }
    }

    /**
     * 设置网格间距
     *
     * @param outRect  间距矩形
     * @param view     view
     * @param position 真实position --- 此处是网格间距，如是线性间距，请参见 applyLinearOffsets
     */
    private void applyGridOffsets(Rect outRect, View view, RecyclerView parent, int position, int gridCols) {
        Object currentPosBean = getItemAt(position);

        AppLogger.log("currentPosBean"+currentPosBean);

        if (currentPosBean == null) {
            //存在并非期望类型的Item
            return;
        }
        SpacingConfig scConfig = spacingConfigs.get(currentPosBean.getClass());
        if (scConfig == null) {
            //该类型未配置间距
            return;
        }
        // diffIndex is the item's index inside the run of same-class items that ends at it, so
        // columns and rows count from where that run starts, not from position 0.
        int diffIndex = 0;
        for (int testIndex = position - 1; testIndex >= 0; testIndex--) {
            Object lastPosBean = getItemAt(testIndex);
            if (lastPosBean != null && lastPosBean.getClass() == currentPosBean.getClass()) {
                diffIndex++;
            } else {
                break;
            }
        }
        int col = diffIndex % gridCols;
        // With spacing S = 45px and 3 columns, reversed gives left/right of 45/15, 30/30 and
        // 15/45, so inner gaps and both outer edges are 45; non-reversed gives 0/30, 15/15 and
        // 30/0, so inner gaps stay 45 with no outer edges.
        if (scConfig.reversed) {
            outRect.left = scConfig.spacing - col * scConfig.spacing / gridCols;
            outRect.right = (col + 1) * scConfig.spacing / gridCols;
        } else {
            outRect.left = col * scConfig.spacing / gridCols;
            outRect.right = scConfig.spacing - (col + 1) * scConfig.spacing / gridCols;
        }
        // Only the first row of a run uses rawTop, which keeps the constructor argument without
        // toPx; later rows use the converted top.
        if (diffIndex >= gridCols) {
            outRect.top = scConfig.top;
        } else {
            outRect.top = scConfig.rawTop;
        }

        Object nextPosBean;
        // position + gridCols - col is the first cell of the next row (position 5, col 1, 3
        // columns checks 7); if that cell holds the same class, this row is not the run's last
        // one.
        if ((nextPosBean = getItemAt(position + gridCols - col)) != null
                && nextPosBean.getClass() == currentPosBean.getClass()) {
            outRect.bottom = scConfig.bottom;
        } else {
            outRect.bottom = scConfig.rawBottom;
        }
        // Called only on the grid path, after all four offsets are set.
        scConfig.onDecorate(col,gridCols,view,outRect, parent,position);
    }

    /**
     * 设置线性排列间距
     *
     * @param outRect  间距矩形
     * @param view     view
     * @param position 真实position --- 此处是线性间距，如是网格间距，请参见 applyGridOffsets
     */
    private void applyLinearOffsets(Rect outRect, View view, int position) {
        Object currentPosBean = getItemAt(position);
        if (currentPosBean == null) {//存在并非期望类型的Item
            return;
        }
        SpacingConfig scConfig = spacingConfigs.get(currentPosBean.getClass());
        if (scConfig == null) {//该类型未配置间距
            return;
        }
        // The neighbours decide whether this item starts or ends its same-class run.
        Object lastPosBean = getItemAt(position - 1);
        Object nextPosBean = getItemAt(position + 1);
        outRect.top = scConfig.top;
        outRect.bottom = scConfig.bottom;
        // The inset fields are zero unless assigned, since the constructor leaves them unset.
        outRect.left = scConfig.leftInset;
        outRect.right = scConfig.rightInset;

        // The first item of a run takes rawTop and firstLeftInset, and the last item takes
        // rawBottom and lastRightInset; a one-item run takes both.
        if ((lastPosBean == null || lastPosBean.getClass() != currentPosBean.getClass())) {
            outRect.top = scConfig.rawTop;
            outRect.left = scConfig.firstLeftInset;
        }
        if ((nextPosBean == null || nextPosBean.getClass() != currentPosBean.getClass())) {
            outRect.bottom = scConfig.rawBottom;
            outRect.right = scConfig.lastRightInset;
        }
    }

    /**
     * Holds one item class's spacing: spacing, top and bottom are in px, while rawTop and
     * rawBottom keep the values as passed.
     */
    public static class SpacingConfig {
        int spacing;
        int top;
        int bottom;
        int rawTop;
        int rawBottom;
        /**
         * Defaults to true, which gives the grid's outer edges full spacing.
         */
        boolean reversed = true;
        int leftInset;
        int rightInset;
        int firstLeftInset;
        int lastRightInset;

        SpacingConfig(int spacing, int top, int bottom) {
            this.spacing = toPx(spacing);
            this.bottom = toPx(bottom);
            this.top = toPx(top);
            this.rawTop = top;
            this.rawBottom = bottom;
        }

        /**
         * A negative dp value is converted by its magnitude with the sign put back, and zero takes
         * that same second branch.
         */
        private int toPx(int dpValue) {
            return dpValue > 0 ? ScreenUtils.dp2px(dpValue) : -ScreenUtils.dp2px(-dpValue);
        }

        /**
         * A no-op by default; subclasses override it to change the view after the grid offsets are
         * computed.
         */
        public void onDecorate(int col,int gridCols, View view, Rect outRect, RecyclerView parent, int position) {

        }
    }
}
