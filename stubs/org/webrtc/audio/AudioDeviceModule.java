// Stand-in for the WebRTC Android library (not served on Maven): a plain device/renderer stand-in
// with the members this project calls.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
