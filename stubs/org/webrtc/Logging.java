// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls.
package org.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    public static void enableLogToDebugOutput(Severity s) {
    }
}
