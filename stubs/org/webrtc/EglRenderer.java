// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls. The renderer draws nothing: it keeps the size of the frames
// it gets, reports it to its RendererEvents and hands the next frame to each frame listener.
package org.webrtc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private final String name;
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private int width;
    private int height;
    private final List<FrameListener> listeners = new ArrayList<>();
    private final List<Float> scales = new ArrayList<>();

    public EglRenderer(String name) {
        this.name = name;
    }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
        width = 0;
        height = 0;
    }

    public synchronized void release() {
        initialized = false;
        events = null;
        listeners.clear();
        scales.clear();
    }

    public synchronized void addFrameListener(FrameListener listener, float scale) {
        listeners.add(listener);
        scales.add(scale);
    }

    /**
     * Ignored here. The real renderer flips the drawn frame horizontally.
     */
    public void setMirror(boolean mirror) {
    }

    /** Frames before init or after release are dropped, as a renderer without EGL draws nothing. */
    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        boolean first = width == 0;
        if (frame.getRotatedWidth() != width || frame.getRotatedHeight() != height) {
            width = frame.getRotatedWidth();
            height = frame.getRotatedHeight();
            if (events != null) {
                events.onFrameResolutionChanged(width, height, 0);
            }
        }
        if (first && events != null) {
            events.onFirstFrameRendered();
        }
        // each listener gets one frame and is then removed
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onFrame(frame.toBitmap(scales.get(i)));
        }
        listeners.clear();
        scales.clear();
    }
}
