/*
 * Reacts to a newly inserted message position by notifying the adapter of that row and updating
 * the empty-chat label.
 */
package com.baijiayun.live.ui.chat

import android.view.View

import androidx.lifecycle.Observer

internal class ItemInsertedObserver( // 插入消息
        private val setupObserver: RecyclerSetupObserver) : Observer<Int> {
    override fun onChanged(position: Int?) {
        position?.let {
            setupObserver.fragment.messageAdapter.notifyItemInserted(it)
            // The check uses the view model's count after the insert, so the label hides as soon
            // as the first message arrives.
            setupObserver.fragment.noMessageTv.visibility = if (setupObserver.fragment.chatViewModel.count > 0) View.GONE else View.VISIBLE
        }
    }

}
