/*
 * Activity-scoped state shared by LiveRoomActivity and ChatPadFragment. Both obtain it from the
 * activity's ViewModelProvider and talk to each other through its LiveData fields.
 */
package com.baijiayun.live.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LiveRoom

/**
 * 直播间各界面共用：房间对象，以及界面之间的跳转/状态，由直播间 Activity 监听
 */
class RouterViewModel : ViewModel() {
    /**
     * Set in onLaunchSuccess before enterRoomSuccess turns true; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveRoom: LiveRoom
    // 进入房间成功后为 true
    val enterRoomSuccess = MutableLiveData<Boolean>()

    // false 收起聊天
    val action2Chat = MutableLiveData<Boolean>()
    val actionShowAnnouncementFragment = MutableLiveData<Boolean>()
    val actionShowSendMessageFragment = MutableLiveData<Boolean>()
    val isClassStarted = MutableLiveData<Boolean>()

    // 要发到聊天室的图片路径
    val sendPictureMessage = MutableLiveData<String>()
    // 长按的聊天图片：先问是否保存，确认后保存到相册
    val showSavePicDialog = MutableLiveData<ByteArray>()
    val saveChatPictureToGallery = MutableLiveData<ByteArray>()
}
