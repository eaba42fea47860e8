/*
 * Forwards each touch event on a view to a gesture detector and reports every event as consumed.
 */
package com.baijiayun.live.ui.chat

import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat

// 触摸事件交给手势检测器处理
internal class GestureTouchListener(private val gestureDetector: GestureDetectorCompat) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true even when the detector ignores the event keeps ACTION_DOWN consumed, so
        // Android keeps delivering the rest of the gesture to this listener.
        return true
    }

}
