/*
 * Does the same forwarding as GestureTouchListener: each touch goes to the gesture detector and is
 * reported consumed, so the whole gesture keeps arriving.
 */
package com.baijiayun.live.ui.chat

import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat

internal class SecondaryGestureTouchListener(private val gestureDetector: GestureDetectorCompat) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

}
