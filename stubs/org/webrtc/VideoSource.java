// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls: hands generated frames to its tracks.
package org.webrtc;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    int width;
    int height;
    int framerate;
    private Timer timer;

    /**
     * Frames come from this timer here; the real source gets them from a capturer.
     */
    synchronized void generate(final int w, final int h, int fps, final int color) {
        stopGenerating();
        width = w;
        height = h;
        framerate = fps;
        timer = new Timer("video-source", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                VideoFrame frame = new VideoFrame(w, h, color);
                for (VideoTrack track : tracks) {
                    track.deliver(frame);
                }
            }
        }, 0, 1000L / Math.max(1, fps));
    }

    synchronized void stopGenerating() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void dispose() {
        stopGenerating();
        tracks.clear();
    }
}
