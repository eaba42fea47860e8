/*
 * Shows the chat list held by ChatViewModel and routes user actions out through RouterViewModel.
 * onViewCreated finds the views, sets the click and scroll listeners, and observes four
 * RouterViewModel fields with the view lifecycle. Saving a picture takes two posts: a long press
 * puts the bytes on showSavePicDialog, and the confirm button puts them on
 * saveChatPictureToGallery, whose work runs on an IO thread.
 */
package com.baijiayun.live.ui.chat

import android.app.AlertDialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.live.ui.BR
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.live.ui.databinding.ItemPadChatBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 直播间的聊天面板：消息列表、新消息提醒、发言/公告/收起按钮，图片的发送重试与保存
 */
class ChatPadFragment : Fragment() {
    lateinit var routerViewModel: RouterViewModel
    /**
     * Both are built by the given initializer on first access, not when the fragment is created.
     */
    val chatViewModel by lazy(ChatViewModelFactory(this))
    val messageAdapter by lazy(MessageAdapterFactory(this))
    lateinit var recyclerView: RecyclerView
    lateinit var noMessageTv: TextView
    private lateinit var messageReminderTv: TextView
    // 最后一个可见消息的位置
    var currentPosition = 0
    private val avatarSize by lazy(ChatAvatarSizeProvider(this))
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_pad_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        routerViewModel = ViewModelProvider(requireActivity()).get(RouterViewModel::class.java)
        recyclerView = view.findViewById(R.id.chat_recycler_view)
        noMessageTv = view.findViewById(R.id.chat_no_message_tv)
        messageReminderTv = view.findViewById(R.id.chat_message_reminder)
        val sendMessageClickListener = SendMessageClickListener(this)
        view.findViewById<View>(R.id.send_message_btn).setOnClickListener(sendMessageClickListener)
        view.findViewById<View>(R.id.send_message_btn_back).setOnClickListener(sendMessageClickListener)
        view.findViewById<View>(R.id.chat_notice_btn).setOnClickListener(AnnouncementClickListener(this))
        view.findViewById<View>(R.id.chat_close_btn).setOnClickListener(CloseChatClickListener(this))
        // Scrolls to the last position, which includes pending image uploads after the sent
        // messages.
        messageReminderTv.setOnClickListener { recyclerView.scrollToPosition(chatViewModel.count - 1) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                currentPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // At the bottom, the counter and the reminder reset. Example: with 10 items the
                // last index is 9, so position 9 triggers it. An empty list gives -1 on both
                // sides, so it resets too.
                if (currentPosition >= chatViewModel.count - 1) {
                    chatViewModel.receivedNewMessageNumber.value = 0
                    showMessageReminder(false)
                }
            }
        })
        // Observed with viewLifecycleOwner, so the observers go away in onDestroyView. They are
        // added again with a new view, which then receives each field's current value.
        routerViewModel.enterRoomSuccess.observe(viewLifecycleOwner, RecyclerSetupObserver(this))
        routerViewModel.sendPictureMessage.observe(viewLifecycleOwner, ImageMessageObserver(this))
        routerViewModel.showSavePicDialog.observe(viewLifecycleOwner, SavePicDialogObserver(this))
        routerViewModel.saveChatPictureToGallery.observe(viewLifecycleOwner, SaveImageObserver(this))
    }

    fun showMessageReminder(show: Boolean) {
        messageReminderTv.visibility = if (show) View.VISIBLE else View.GONE
        messageReminderTv.text = getString(R.string.live_ui_new_message_reminder, chatViewModel.receivedNewMessageNumber.value ?: 0)
    }

    fun showSavePicDialog(bytes: ByteArray) {
        // Cleared before the dialog opens, so an observer registered later, such as after the view
        // is re-created, does not receive the same bytes again.
        routerViewModel.showSavePicDialog.value = null
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.live_ui_save_pic)
                .setPositiveButton(R.string.live_ui_confirm) { _, _ -> routerViewModel.saveChatPictureToGallery.value = bytes }
                .setNegativeButton(R.string.live_ui_cancel, null)
                .show()
    }

    fun saveImageToGallery(bytes: ByteArray) {
        routerViewModel.saveChatPictureToGallery.value = null
        // ImageSaveFunction runs on an IO thread. SaveResultConsumer gets its result on the main
        // thread, and any error shows the failure toast.
        disposables.add(Observable.just(1)
                .map(ImageSaveFunction(this, bytes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveResultConsumer(this)) { showToastMessage(getString(R.string.live_ui_save_pic_failed)) })
    }

    fun showToastMessage(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // clear, unlike dispose, keeps the container usable for the next view; it cancels saves
        // still running.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposes the chat view model's subscriptions along with the fragment, not with its view.
        chatViewModel.onCleared()
        super.onDestroy()
    }

    inner class MessageAdapter : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
        val fragment: ChatPadFragment = this@ChatPadFragment

        /**
         * Counts sent and received messages plus queued images, matching the positions getMessage
         * uses.
         */
        override fun getItemCount(): Int = chatViewModel.count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = DataBindingUtil.inflate<ItemPadChatBinding>(layoutInflater, R.layout.item_pad_chat, parent, false)
            // Makes the avatar square at the computed size; the layout params exist because
            // inflate was given the parent.
            binding.chatAvatar.layoutParams.width = avatarSize
            binding.chatAvatar.layoutParams.height = avatarSize
            binding.chatUploadRetry.setOnClickListener(UploadRetryClickListener(this))
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val message = chatViewModel.getMessage(position)
            holder.binding.setVariable(BR.message, message)
            // Runs the binding now rather than on the next frame, so the row is complete before
            // RecyclerView measures it.
            holder.binding.executePendingBindings()
            val imageView = holder.binding.chatImage
            val bytes = message.image?.let { Base64.decode(it, Base64.NO_WRAP) }
            holder.imageBytes = bytes
            // A null bitmap clears whatever image a recycled row still showed.
            imageView.setImageBitmap(bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
            // A queued image has no bytes yet but has a local path, so its row keeps the image
            // view visible while it waits or uploads.
            imageView.visibility = if (bytes != null || message.localPath != null) View.VISIBLE else View.GONE
        }

        inner class ViewHolder(val binding: ItemPadChatBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Null for text rows. The long-press handler reads it at press time, so it follows the
             * row's current binding after recycling.
             */
            var imageBytes: ByteArray? = null

            // 长按图片消息询问是否保存
            init {
                val gestureDetector = GestureDetectorCompat(binding.root.context, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onLongPress(e: MotionEvent) {
                        imageBytes?.let { routerViewModel.showSavePicDialog.value = it }
                    }
                })
                binding.chatImage.setOnTouchListener(GestureTouchListener(gestureDetector))
                binding.root.setOnTouchListener(SecondaryGestureTouchListener(gestureDetector))
            }
        }
    }
}
