/*
 * Scrolls the chat list smoothly to its last message whenever the own-new-message signal is
 * posted.
 */
package com.baijiayun.live.ui.chat

import androidx.lifecycle.Observer

internal class ScrollToBottomObserver( // 滑动到最后一个消息位置
        private val setupObserver: RecyclerSetupObserver) : Observer<Boolean> {
    override fun onChanged(hasMyNewMessage: Boolean?) {
        // Any non-null value, true or false, triggers the scroll. The zero-count check avoids
        // position -1, and with 5 items the target is position 4.
        if (hasMyNewMessage != null && setupObserver.fragment.messageAdapter.itemCount != 0) {
            setupObserver.fragment.recyclerView.smoothScrollToPosition(setupObserver.fragment.messageAdapter.itemCount - 1)
        }
    }

}
