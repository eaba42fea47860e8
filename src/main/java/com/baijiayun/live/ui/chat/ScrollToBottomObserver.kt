package com.baijiayun.live.ui.chat

import androidx.lifecycle.Observer

internal class ScrollToBottomObserver( // 滑动到最后一个消息位置
        private val holder: RecyclerSetupObserver) : Observer<Boolean> {
    override fun onChanged(hasMyNewMessage: Boolean?) {
        // The flag's value is irrelevant beyond being non-null; an empty list is skipped so the
        // index is never -1.
        if (hasMyNewMessage != null && holder.fragment.recyclerView != null && holder.fragment.messageAdapter.itemCount != 0) {
            holder.fragment.recyclerView.smoothScrollToPosition(holder.fragment.messageAdapter.itemCount - 1)
        }
    }

}
