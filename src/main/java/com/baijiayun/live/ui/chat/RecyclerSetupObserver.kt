/*
 * Sets up the chat message list once a true value is observed. It installs the layout manager and
 * adapter, attaches the list observers with the fragment as lifecycle owner, and then starts the
 * chat view model's subscription. The public fragment field is how those observers reach the
 * adapter, the list and the empty label.
 */
package com.baijiayun.live.ui.chat

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.isPad
import com.baijiayun.live.ui.utils.LinearLayoutWrapManager
import com.baijiayun.livecore.context.LPConstants

import android.view.View

internal class RecyclerSetupObserver( // 加载recycler
        val fragment: ChatPadFragment) : Observer<Boolean> {
    override fun onChanged(entered: Boolean?) {
        // Null and false values leave the list untouched.
        if (entered != true) {
            return
        }
        fragment.recyclerView.layoutManager = LinearLayoutWrapManager(fragment.context)
        fragment.recyclerView.adapter = fragment.messageAdapter
        fragment.chatViewModel.notifyDataSetChange.observe(fragment, MessageDataObserver(this)) // 加载数据
        fragment.chatViewModel.notifyItemChange.observe(fragment, ItemChangedObserver(this))
        fragment.chatViewModel.notifyItemInsert.observe(fragment, ItemInsertedObserver(this))
        fragment.chatViewModel.hasMyNewMessage.observe(fragment, ScrollToBottomObserver(this))
        // The observers above are attached before this call starts the chat room listener.
        fragment.chatViewModel.subscribe() // 注册聊天室listener
        // Single and one-on-one rooms hide the notice button, and on devices that are not pads
        // they also show the back button.
        if (fragment.routerViewModel.liveRoom.roomType === LPConstants.LPRoomType.Single || fragment.routerViewModel.liveRoom.roomType === LPConstants.LPRoomType.OneOnOne) {
            if (!isPad(fragment.context!!)) {
                fragment.view!!.findViewById<TextView>(R.id.send_message_btn_back).visibility = View.VISIBLE
            }
            fragment.view!!.findViewById<ImageView>(R.id.chat_notice_btn).visibility = View.GONE
        }
    }

}
