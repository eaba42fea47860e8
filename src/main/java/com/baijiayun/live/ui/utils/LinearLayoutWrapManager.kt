/*
 * Catches only IndexOutOfBoundsException from the layout pass; any other exception still
 * propagates.
 */
package com.baijiayun.live.ui.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖直列表：数据刷新期间布局时的下标越界（RecyclerView 的 Inconsistency detected）不让列表崩溃
 */
class LinearLayoutWrapManager(context: Context?) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The failed pass is only logged to standard error and is not retried here.
            e.printStackTrace()
        }
    }
}
