/*
 * Tracks the hands-up list a teacher or assistant sees, fed by two speak-queue streams observed on
 * the main thread once subscribe is called: an apply adds the user and marks the list unread, and
 * a response removes that user. onCleared disposes both streams, and speakApply and startClass
 * pass straight to the room.
 */
package com.baijiayun.live.ui.pptpanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IUserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * PPT 菜单：举手的用户（老师看到角标）与老师的上课按钮
 */
class PPTViewModel(val routerViewModel: RouterViewModel) : ViewModel() {
    val handsupList = MutableLiveData<List<IUserModel>>()
    // 举手列表已被查看
    val hasRead = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    val liveRoom: LiveRoom
        get() = routerViewModel.liveRoom

    // 老师收到学生的举手；对举手的应答（同意或拒绝）把该学生移出列表
    fun subscribe() {
        if (!liveRoom.isTeacherOrAssistant) {
            return
        }
        disposables.add(liveRoom.speakQueueVM.observableOfSpeakApply
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val user = it.user
                    // Dropping the equal entry before appending keeps one entry per user, placed
                    // at the end; for example, [A, B] plus A gives [B, A].
                    handsupList.value = handsupList.value.orEmpty().filter { u -> u != user } + user
                    hasRead.value = false
                })
        disposables.add(liveRoom.speakQueueVM.observableOfSpeakResponse
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handsupList.value = handsupList.value.orEmpty().filter { u -> u.userId != it.userId } })
    }

    // 学生举手
    fun speakApply() {
        liveRoom.speakQueueVM.requestSpeakApply()
    }

    fun startClass() {
        liveRoom.requestClassStart()
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
