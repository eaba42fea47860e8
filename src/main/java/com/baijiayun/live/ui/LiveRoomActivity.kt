/*
 * Enters the live room and hosts its screens. onCreate adds the chat panel, wires
 * RouterViewModel's navigation LiveData to dialogs and visibility, builds the user from intent
 * extras and starts entering the room. onLaunchSuccess then publishes the room on RouterViewModel,
 * mirrors the class-start state, inflates the PPT menu with a PPTViewModel, and finally sets
 * enterRoomSuccess. onDestroy disposes the subscriptions and quits the room.
 */
package com.baijiayun.live.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.live.ui.chat.ChatPadFragment
import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding
import com.baijiayun.live.ui.pptpanel.PPTViewModel
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.context.LiveRoomImpl
import com.baijiayun.livecore.listener.LPLaunchListener
import com.baijiayun.livecore.models.LPEnterRoomConfig
import com.baijiayun.livecore.models.LPUserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 直播间：用直播核心进入房间，放置 PPT 菜单和聊天面板，响应它们通过 RouterViewModel 发出的跳转
 */
@Route(path = LiveRoomActivity.PATH)
class LiveRoomActivity : FragmentActivity(), LPLaunchListener {
    private lateinit var routerViewModel: RouterViewModel
    private lateinit var statusTv: TextView
    private lateinit var chatPadFragment: ChatPadFragment
    /**
     * Holds what enterRoom returned, so onDestroy can quit it.
     */
    private var liveRoom: LiveRoom? = null
    private val disposables = CompositeDisposable()
    // 选一张图片发到聊天室
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.path?.let { routerViewModel.sendPictureMessage.value = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_room)
        statusTv = findViewById(R.id.live_room_status)
        // Scoped to the activity, so ChatPadFragment gets this same instance through
        // requireActivity(), and it survives rotation.
        routerViewModel = ViewModelProvider(this).get(RouterViewModel::class.java)
        // 重建时（如旋转屏幕）聊天面板已由系统恢复
        if (savedInstanceState == null) {
            // commitNow runs the transaction at once, so findFragmentById on the next line already
            // finds the panel.
            supportFragmentManager.beginTransaction().add(R.id.live_room_chat, ChatPadFragment()).commitNow()
        }
        chatPadFragment = supportFragmentManager.findFragmentById(R.id.live_room_chat) as ChatPadFragment
        val chatContainer = findViewById<View>(R.id.live_room_chat)
        val openChatBtn = findViewById<View>(R.id.live_room_open_chat)
        openChatBtn.setOnClickListener { routerViewModel.action2Chat.value = true }
        routerViewModel.action2Chat.observe(this) {
            // Only an explicit false hides the chat. The initial null, or true, shows the chat and
            // hides the open button.
            chatContainer.visibility = if (it == false) View.GONE else View.VISIBLE
            openChatBtn.visibility = if (it == false) View.VISIBLE else View.GONE
        }
        routerViewModel.actionShowAnnouncementFragment.observe(this) {
            if (it == true) {
                AlertDialog.Builder(this).setTitle(R.string.live_ui_announcement).setMessage(R.string.live_ui_no_announcement)
                        .setPositiveButton(R.string.live_ui_confirm, null).show()
                // 一次性的跳转，处理后清空，重建时不再触发
                routerViewModel.actionShowAnnouncementFragment.value = null
            }
        }
        routerViewModel.actionShowSendMessageFragment.observe(this) {
            if (it == true) {
                showSendMessageDialog()
                routerViewModel.actionShowSendMessageFragment.value = null
            }
        }
        // A missing user type defaults to ordinal 0. A number outside LPUserType's range throws
        // ArrayIndexOutOfBoundsException.
        val user = LPUserModel(null, intent.getStringExtra(EXTRA_USER_NUMBER),
                intent.getStringExtra(EXTRA_USER_NAME), LPConstants.LPUserType.values()[intent.getIntExtra(EXTRA_USER_TYPE, 0)])
        // Without a server URL extra, the string resource is used; without a room id extra, the id
        // is 0.
        val roomServerUrl = intent.getStringExtra(EXTRA_ROOM_SERVER_URL) ?: getString(R.string.live_ui_room_server_url)
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        // Entering is asynchronous; the result arrives through onLaunchSuccess or onLaunchError,
        // because this activity is the listener.
        liveRoom = LiveRoomImpl.enterRoom(this, LPEnterRoomConfig(roomServerUrl, roomId, user), this)
    }

    override fun onLaunchSuccess(liveRoom: LiveRoom) {
        statusTv.text = getString(R.string.live_ui_room_entered, liveRoom.roomId)
        // Published before enterRoomSuccess is set, because ChatViewModel reads liveRoom for its
        // room server and current user.
        routerViewModel.liveRoom = liveRoom
        routerViewModel.isClassStarted.value = liveRoom.isClassStarted
        // The current value is copied first. Later changes are moved to the main thread, as
        // LiveData's setValue requires.
        disposables.add(liveRoom.observableOfClassStart.observeOn(AndroidSchedulers.mainThread())
                .subscribe { routerViewModel.isClassStarted.value = it })
        // The factory is needed because PPTViewModel takes the RouterViewModel in its constructor.
        val pptViewModel = ViewModelProvider(this, PPTViewModelFactory(routerViewModel)).get(PPTViewModel::class.java)
        val binding = DataBindingUtil.inflate<LayoutPptMenuBinding>(layoutInflater, R.layout.layout_ppt_menu,
                findViewById<FrameLayout>(R.id.live_room_ppt_menu), true)
        // With a lifecycle owner, the layout's LiveData expressions update on their own.
        binding.setLifecycleOwner(this)
        binding.pptviewmodel = pptViewModel
        // 查看举手列表后角标不再显示数目
        binding.ivHandsUpImg.setOnClickListener { pptViewModel.hasRead.value = true }
        binding.tvSpeakApply.setOnClickListener { pptViewModel.speakApply() }
        pptViewModel.subscribe()
        // Set last, once liveRoom and the PPT menu are ready.
        routerViewModel.enterRoomSuccess.value = true
    }

    override fun onLaunchError(error: LPError) {
        statusTv.text = getString(R.string.live_ui_enter_room_failed, error.message)
    }

    private fun showSendMessageDialog() {
        val input = EditText(this)
        input.id = R.id.live_ui_message_input
        // Send ignores an empty field. Picture opens the system picker for any image type, and its
        // result comes back through pickPicture.
        AlertDialog.Builder(this).setTitle(R.string.live_ui_send_message).setView(input)
                .setPositiveButton(R.string.live_ui_send) { _, _ ->
                    if (input.text.isNotEmpty()) chatPadFragment.chatViewModel.sendMessage(input.text.toString())
                }
                .setNeutralButton(R.string.live_ui_picture) { _, _ -> pickPicture.launch("image/*") }
                .setNegativeButton(R.string.live_ui_cancel, null).show()
    }

    override fun onDestroy() {
        // Stops the class-start subscription before the room is quit.
        disposables.dispose()
        liveRoom?.quitRoom()
        // 已退出房间：重建后重新进入成功时再通知聊天面板
        routerViewModel.enterRoomSuccess.value = null
        super.onDestroy()
    }

    /**
     * Returns a PPTViewModel whatever class is asked for; the only request made is the one in
     * onLaunchSuccess.
     */
    private class PPTViewModelFactory(private val routerViewModel: RouterViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = PPTViewModel(routerViewModel) as T
    }

    companion object {
        const val PATH = "/live/room"
        const val EXTRA_ROOM_SERVER_URL = "room_server_url"
        const val EXTRA_ROOM_ID = "room_id"
        const val EXTRA_USER_NUMBER = "user_number"
        const val EXTRA_USER_NAME = "user_name"
        // LPUserType 的序号：0 学生，1 老师
        const val EXTRA_USER_TYPE = "user_type"
    }
}
