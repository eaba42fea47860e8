// Stand-in for the raw-data plugin sample that ships beside the io.agora.rtc engine (not on Maven;
// the real one is JNI): the engine stand-in hands its capture and render frames to the callback.
package io.agora.rtc.plugin.rawdata;

import java.nio.ByteBuffer;

public class MediaPreProcessing {
    public interface ProgressCallback {
        void onCaptureVideoFrame(int width, int height, long renderTimeMs);

        void onRenderVideoFrame(int uid, int width, int height, long renderTimeMs);
    }

    static ProgressCallback callback;

    public static void setCallback(ProgressCallback cb) {
        callback = cb;
    }

    /** Frames reach the callback as sizes, so the buffer is not written. */
    public static void setVideoCaptureByteBuffer(ByteBuffer buffer) {
    }

    /** Called by the engine stand-in for each frame it captures (uid 0) or renders. */
    public static void deliver(int uid, int width, int height) {
        ProgressCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (uid == 0) {
            cb.onCaptureVideoFrame(width, height, System.currentTimeMillis());
        } else {
            cb.onRenderVideoFrame(uid, width, height, System.currentTimeMillis());
        }
    }
}
