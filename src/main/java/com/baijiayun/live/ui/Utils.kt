package com.baijiayun.live.ui

import android.content.Context

// 平板：最小宽度不小于600dp，与 layout-sw600dp 的布局一致
fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
