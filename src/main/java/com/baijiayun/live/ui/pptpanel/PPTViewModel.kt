package com.baijiayun.live.ui.pptpanel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IUserModel

/**
 * PPT 菜单：举手的用户（老师看到角标）与老师的上课按钮
 */
class PPTViewModel(val routerViewModel: RouterViewModel) : ViewModel() {
    val handsupList = MutableLiveData<List<IUserModel>>()
    // 举手列表已被查看
    val hasRead = MutableLiveData<Boolean>()

    val liveRoom: LiveRoom
        get() = routerViewModel.liveRoom

    fun startClass() {
        liveRoom.requestClassStart()
    }
}
