/*
 * Builds a new ChatViewModel wired to the fragment's router view model each time it is invoked.
 */
package com.baijiayun.live.ui.chat

internal class ChatViewModelFactory(private val fragment: ChatPadFragment) : () -> ChatViewModel {
    override fun invoke(): ChatViewModel {
        return ChatViewModel(fragment.routerViewModel)
    }

}
