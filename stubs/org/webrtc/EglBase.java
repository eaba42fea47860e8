// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls: a context holder, no real EGL.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    Context getEglBaseContext();

    void release();

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }
}
