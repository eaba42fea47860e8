/*
 * Any null along context, resources or displayMetrics also yields 1f.
 */
package com.baijiayun.live.ui.utils

import android.content.Context

object DisplayUtils {
    // 屏幕密度，没有context时按1处理
    @JvmStatic
    fun getScreenDensity(context: Context?): Float = context?.resources?.displayMetrics?.density ?: 1f
}
