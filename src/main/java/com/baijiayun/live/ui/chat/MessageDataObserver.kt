/*
 * Handles a full reload of the chat list: it may show the new-message reminder, then redraws the
 * whole adapter and updates the empty-chat label.
 */
package com.baijiayun.live.ui.chat

import android.view.View

import androidx.lifecycle.Observer

internal class MessageDataObserver( // 消息源发生改变
        private val setupObserver: RecyclerSetupObserver) : Observer<Unit> {
    override fun onChanged(unit: Unit?) {
        // The reminder needs the reader scrolled away from the end and a positive unread count;
        // with count 10, currentPosition 7 shows it while 8 does not.
        val newMsgNum = setupObserver.fragment.chatViewModel.receivedNewMessageNumber.value
        // 如果不在底部，那么就有新消息提醒
        if (setupObserver.fragment.currentPosition < setupObserver.fragment.chatViewModel.count - 2 && newMsgNum != null && newMsgNum > 0) {
            // 不在底部，有信息提醒
            setupObserver.fragment.showMessageReminder(true)
        }
        setupObserver.fragment.messageAdapter.notifyDataSetChanged()
        setupObserver.fragment.noMessageTv.visibility = if (setupObserver.fragment.chatViewModel.count > 0) View.GONE else View.VISIBLE
    }

}
