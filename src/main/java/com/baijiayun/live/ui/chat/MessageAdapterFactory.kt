/*
 * Creates the fragment's inner MessageAdapter, bound to this fragment, each time it is invoked.
 */
package com.baijiayun.live.ui.chat

internal class MessageAdapterFactory(private val fragment: ChatPadFragment) : () -> ChatPadFragment.MessageAdapter {
    override fun invoke(): ChatPadFragment.MessageAdapter {
        return fragment.MessageAdapter()
    }

}
