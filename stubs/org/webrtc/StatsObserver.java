// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
