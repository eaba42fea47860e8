package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * 用 TextureView 显示视频帧，帧交给 EglRenderer 绘制
 */
public class TextureViewRenderer extends TextureView implements VideoSink {
    private final EglRenderer mEglRenderer = new EglRenderer("texture");

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        mEglRenderer.init(sharedContext, rendererEvents);
    }

    public void release() {
        mEglRenderer.release();
    }

    /**
     * The listener gets the next drawn frame once, as a bitmap scaled by scale: 0.5 halves both
     * width and height.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        mEglRenderer.addFrameListener(listener, scale);
    }

    /** A TextureView has no fixed-size surface whose scaler could be switched. */
    public void setEnableHardwareScaler(boolean enabled) {
    }

    /**
     * Mirrors the drawn frames horizontally.
     */
    public void setMirror(boolean mirror) {
        mEglRenderer.setMirror(mirror);
    }

    /** The frames are handed on at their own size: there is no drawing whose scaling could be set. */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    /**
     * Every frame goes to the renderer; this view draws nothing itself.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        mEglRenderer.onFrame(frame);
    }
}
