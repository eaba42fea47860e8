// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls: a camera that, once started, feeds its source solid frames
// of the asked size at the asked rate (front camera blue, back camera green).
package org.webrtc;

public class CameraVideoCapturer {
    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    static final int FRONT_COLOR = 0xFF3366CC;
    static final int BACK_COLOR = 0xFF33AA55;
    private boolean front;
    private VideoSource source;
    private boolean capturing;

    CameraVideoCapturer(boolean front) {
        this.front = front;
    }

    public void initialize(VideoSource source) {
        this.source = source;
    }

    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        source.generate(width, height, framerate, front ? FRONT_COLOR : BACK_COLOR);
    }

    public void stopCapture() {
        capturing = false;
        source.stopGenerating();
    }

    /**
     * This reports at once, on the calling thread. The real capturer answers later, from its
     * camera thread.
     */
    public void switchCamera(CameraSwitchHandler handler) {
        front = !front;
        if (capturing) {
            source.generate(source.width, source.height, source.framerate, front ? FRONT_COLOR : BACK_COLOR);
        }
        if (handler != null) {
            handler.onCameraSwitchDone(front);
        }
    }

    public void dispose() {
        if (source != null) {
            source.stopGenerating();
        }
    }
}
