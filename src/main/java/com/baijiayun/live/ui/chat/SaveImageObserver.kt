/*
 * Passes each non-null image byte array to the fragment to be saved to the gallery.
 */
package com.baijiayun.live.ui.chat

import androidx.lifecycle.Observer

internal class SaveImageObserver( // 保存图片
        private val fragment: ChatPadFragment) : Observer<ByteArray> {
    override fun onChanged(bytes: ByteArray?) {
        bytes?.let { fragment.saveImageToGallery(it) }
    }

}
