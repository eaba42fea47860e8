/*
 * Handles a click on the announcement control by setting the router's show-announcement flag to
 * true, which asks for the announcement fragment.
 */
package com.baijiayun.live.ui.chat

import android.view.View

internal class AnnouncementClickListener( // 聊天公告
        private val fragment: ChatPadFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.routerViewModel.actionShowAnnouncementFragment.value = true
    }

}
