/*
 * Collapses the chat panel on click by setting the router's action2Chat flag to false.
 */
package com.baijiayun.live.ui.chat

import android.view.View

internal class CloseChatClickListener( // 收起聊天
        private val fragment: ChatPadFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.routerViewModel.action2Chat.value = false
    }

}
