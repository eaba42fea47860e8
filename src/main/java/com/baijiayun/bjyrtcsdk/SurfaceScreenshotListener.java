/*
 * Passes each bitmap the renderer reports to the capture callback; a null callback drops it. The
 * player argument is not stored.
 */
package com.baijiayun.bjyrtcsdk;

import android.graphics.Bitmap;

import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;

import org.webrtc.EglRenderer;

/**
 * 把渲染的下一帧交给截图回调
 */
class SurfaceScreenshotListener implements EglRenderer.FrameListener {
    final AbstractStream.CaptureCallback callback;

    SurfaceScreenshotListener(VideoPlayer player, AbstractStream.CaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        if (callback != null) {
            callback.onCaptured(bitmap);
        }
    }
}
