/*
 * Sends each non-null image path posted to it as an image message through the fragment's chat view
 * model.
 */
package com.baijiayun.live.ui.chat

import androidx.lifecycle.Observer

internal class ImageMessageObserver( // 监听图片地址
        private val fragment: ChatPadFragment) : Observer<String> {
    override fun onChanged(path: String?) {
        if (path != null) { // 分享到聊天室
            fragment.chatViewModel.sendImageMessage(path)
        }
    }

}
