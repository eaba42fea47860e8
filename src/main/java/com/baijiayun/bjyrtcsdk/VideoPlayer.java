/*
 * Video sink that wraps one render view: a WebRTC SurfaceViewRenderer, a TextureViewRenderer, or a
 * caller-supplied SurfaceView. The first two constructors create exactly one renderer, chosen by
 * useSurfaceView. Init, the setters, screenshots and frames are forwarded to whichever renderer is
 * non-null. Dispose releases that renderer and nulls it, so later calls skip it. With a direct
 * SurfaceView no renderer exists, so every forwarding call does nothing.
 */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class VideoPlayer implements VideoSink {
    private static final String TAG = "bjyrtc-BJYRtcVideoPlayer";
    /**
     * Overwritten by the first two constructors; the SurfaceView constructor leaves it true, but
     * getRenderView checks the direct view first.
     */
    private boolean mUseSurfaceView = true;
    private SurfaceViewRenderer mSurfaceViewRenderer;
    private TextureViewRenderer mTextureViewRenderer;
    private Context mCtx;
    /**
     * Set only by the SurfaceView constructor; dispose does not touch this view.
     */
    private SurfaceView mDirectVideoView;

    public VideoPlayer(Context context, boolean useSurfaceView) {
        this.mCtx = context;
        this.mUseSurfaceView = useSurfaceView;

        if (mUseSurfaceView) {
            mSurfaceViewRenderer = new SurfaceViewRenderer(context);
        } else {
            mTextureViewRenderer = new TextureViewRenderer(context);
        }
    }

    public VideoPlayer(Context context, AttributeSet attributeSet, boolean useSurfaceView) {
        this.mCtx = context;
        this.mUseSurfaceView = useSurfaceView;

        if (mUseSurfaceView) {
            mSurfaceViewRenderer = new SurfaceViewRenderer(context, attributeSet);
        } else {
            mTextureViewRenderer = new TextureViewRenderer(context, attributeSet);
        }
    }

    public VideoPlayer(SurfaceView surfaceView) {
        mDirectVideoView = surfaceView;
    }

    /**
     * Nulling after release makes a second dispose a no-op, and onFrame then drops frames.
     */
    public void dispose() {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.release();
            mSurfaceViewRenderer = null;
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.release();
            mTextureViewRenderer = null;
        }
    }

    /**
     * After dispose this returns null for a renderer-based player.
     */
    public View getRenderView() {
        return mDirectVideoView != null ? mDirectVideoView :
                (mUseSurfaceView ? mSurfaceViewRenderer : mTextureViewRenderer);
    }

    /**
     * Forwards the shared EGL context and render event callbacks to the renderer.
     */
    public void init(EglBase.Context renderEglContext, RendererCommon.RendererEvents rendererEvents) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.init(renderEglContext, rendererEvents);
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.init(renderEglContext, rendererEvents);
        }
    }

    /**
     * Scale 1.0f asks for the next frame at full size; each listener gets this player and the
     * caller's callback.
     */
    public void saveScreenshot(final AbstractStream.CaptureCallback callback) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.addFrameListener(new SurfaceScreenshotListener(this, callback),
                    1.0f);
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.addFrameListener(new TextureScreenshotListener(this, callback),
                    1.0f);
        }
    }

    public void setEnableHardwareScaler(boolean enable) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.setEnableHardwareScaler(enable);
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.setEnableHardwareScaler(enable);
        }
    }

    public void setMirror(boolean mirror) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.setMirror(mirror);
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.setMirror(mirror);
        }
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.setScalingType(scalingType);
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.setScalingType(scalingType);
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // At most one renderer exists, so the else branch only matters for the texture-based
        // player.
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.onFrame(videoFrame);
        } else if (mTextureViewRenderer != null) {
            mTextureViewRenderer.onFrame(videoFrame);
        }
    }

}
