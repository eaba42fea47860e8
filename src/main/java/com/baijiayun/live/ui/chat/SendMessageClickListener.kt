/*
 * Asks for the send-message fragment on click by setting the router's flag to true.
 */
package com.baijiayun.live.ui.chat

import android.view.View

internal class SendMessageClickListener( // 发送消息
        private val fragment: ChatPadFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.routerViewModel.actionShowSendMessageFragment.value = true
    }

}
