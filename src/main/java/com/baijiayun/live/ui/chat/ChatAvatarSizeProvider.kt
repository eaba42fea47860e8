/*
 * Gives the chat avatar size in pixels as a function object, recomputed from the fragment's screen
 * density on each call.
 */
package com.baijiayun.live.ui.chat

import com.baijiayun.live.ui.utils.DisplayUtils

internal class ChatAvatarSizeProvider( // 32dp 换算成像素
        private val fragment: ChatPadFragment) : () -> Int {
    override fun invoke(): Int {
        // toInt() truncates the product: density 1.5 gives 48, and density 2.75 gives 88.
        return (DisplayUtils.getScreenDensity(fragment.context) * 32).toInt()
    }

}
