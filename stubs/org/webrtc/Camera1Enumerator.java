// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls: two cameras, front first.
package org.webrtc;

public class Camera1Enumerator {
    /**
     * A fixed list, not the device's cameras.
     */
    public String[] getDeviceNames() {
        return new String[]{"front", "back"};
    }

    public boolean isFrontFacing(String deviceName) {
        return "front".equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName) {
        return new CameraVideoCapturer(isFrontFacing(deviceName));
    }
}
