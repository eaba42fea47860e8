/*
 * Asks the fragment to show the save-picture dialog for each non-null image byte array posted.
 */
package com.baijiayun.live.ui.chat

import androidx.lifecycle.Observer

internal class SavePicDialogObserver( // 监听展示保存图片
        private val fragment: ChatPadFragment) : Observer<ByteArray> {
    override fun onChanged(bytes: ByteArray?) {
        bytes?.let { fragment.showSavePicDialog(it) }
    }

}
