/*
 * Refreshes a single chat row in the fragment's message adapter when a changed position is posted;
 * null positions are ignored.
 */
package com.baijiayun.live.ui.chat

import androidx.lifecycle.Observer

internal class ItemChangedObserver( // 某条消息发生改变
        private val setupObserver: RecyclerSetupObserver) : Observer<Int> {
    override fun onChanged(position: Int?) {
        position?.let { setupObserver.fragment.messageAdapter.notifyItemChanged(it) }
    }

}
