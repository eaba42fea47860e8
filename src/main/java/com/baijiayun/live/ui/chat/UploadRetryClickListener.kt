/*
 * Resumes the chat upload queue on click, reaching the view model through the adapter's fragment.
 */
package com.baijiayun.live.ui.chat

import android.view.View

internal class UploadRetryClickListener( // 点击继续上传
        private val adapter: ChatPadFragment.MessageAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.fragment.chatViewModel.continueUploadQueue()
    }

}
