package com.baijiayun.live.ui.viewsupport

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 发言申请的倒计时圆环的位置；没有代码设置倒计时，所以它不画内容
 */
class CountdownCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs)
