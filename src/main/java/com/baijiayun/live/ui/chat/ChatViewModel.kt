/*
 * Keeps the chat list as two ordered parts: messages, already sent or received, followed by
 * uploadQueue, the images still to be read and sent. Room messages and local sends change them on
 * the main thread and report changes through the notify LiveData fields. Queued images go one at a
 * time, and each moves into messages once sent.
 */
package com.baijiayun.live.ui.chat

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.livecore.context.LPSDKContext
import com.baijiayun.livecore.network.LPRoomServer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 聊天室的消息列表：收到的和自己发的消息，后面接着等待上传（读取并发送）的图片
 */
class ChatViewModel(val routerViewModel: RouterViewModel) : ViewModel() {
    val notifyDataSetChange = MutableLiveData<Unit>()
    val notifyItemChange = MutableLiveData<Int>()
    val notifyItemInsert = MutableLiveData<Int>()
    val hasMyNewMessage = MutableLiveData<Boolean>()
    val receivedNewMessageNumber = MutableLiveData<Int>()

    private val messages = ArrayList<ChatMessage>()
    private val uploadQueue = ArrayList<ChatMessage>()
    private val disposables = CompositeDisposable()
    /**
     * True while one file is being read; it keeps a second upload from starting.
     */
    private var uploading = false

    val count: Int
        get() = messages.size + uploadQueue.size

    private val roomServer: LPRoomServer
        get() = (routerViewModel.liveRoom as LPSDKContext).roomServer

    /**
     * Example: with 3 messages and 2 queued images, position 4 gives uploadQueue[1].
     */
    fun getMessage(position: Int): ChatMessage =
            if (position < messages.size) messages[position] else uploadQueue[position - messages.size]

    fun subscribe() {
        disposables.add(roomServer.getObservableOf(ChatMessage::class.java, MESSAGE_RECEIVE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { receiveMessage(it) })
        notifyDataSetChange.value = Unit
    }

    // 自己的消息在发送时已加入列表
    private fun receiveMessage(message: ChatMessage) {
        if (message.from?.userId == routerViewModel.liveRoom.currentUser.userId) {
            return
        }
        messages.add(message)
        receivedNewMessageNumber.value = (receivedNewMessageNumber.value ?: 0) + 1
        notifyDataSetChange.value = Unit
    }

    fun sendMessage(content: String) {
        val message = ChatMessage()
        message.content = content
        // send sets the sender first. The message then goes to the end of messages, which is still
        // ahead of any queued images.
        send(message)
        messages.add(message)
        notifyItemInsert.value = messages.size - 1
        hasMyNewMessage.value = true
    }

    private fun send(message: ChatMessage) {
        message.from = (routerViewModel.liveRoom as LPSDKContext).currentUser
        roomServer.send(MESSAGE_SEND, message)
    }

    fun sendImageMessage(path: String) {
        routerViewModel.sendPictureMessage.value = null
        val message = ChatMessage()
        message.localPath = path
        uploadQueue.add(message)
        // count - 1 is the new image's position, the last in the list.
        notifyItemInsert.value = count - 1
        hasMyNewMessage.value = true
        continueUploadQueue()
    }

    // 按顺序上传；一张失败后队列停下，点击重试时从它继续
    fun continueUploadQueue() {
        val message = uploadQueue.firstOrNull() ?: return
        if (uploading) {
            return
        }
        uploading = true
        message.uploadFailed = false
        // messages.size is the queue head's position, the first row after the sent messages.
        notifyItemChange.value = messages.size
        // The file is read and encoded off the main thread. The !! holds because sendImageMessage
        // sets localPath on every queued item.
        disposables.add(Observable.fromCallable { Base64.encodeToString(File(message.localPath!!).readBytes(), Base64.NO_WRAP) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ image ->
                    uploading = false
                    message.image = image
                    send(message)
                    uploadQueue.remove(message)
                    messages.add(message)
                    // The item keeps its position after the move. With 5 messages it was row 5,
                    // and after the add, messages.size - 1 is again 5.
                    notifyItemChange.value = messages.size - 1
                    continueUploadQueue()
                }, {
                    uploading = false
                    message.uploadFailed = true
                    // The queue stops here until continueUploadQueue is called again.
                    notifyItemChange.value = messages.size
                }))
    }

    // 由 ChatViewModelFactory 直接创建，聊天面板销毁时调用
    public override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        // 房间服务器把 *_trigger 消息以去掉后缀的类型转发给房间内所有人
        const val MESSAGE_SEND = "message_send_trigger"
        const val MESSAGE_RECEIVE = "message_send"
    }
}
