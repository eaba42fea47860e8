// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls. A frame here is one solid colour of a given size.
package org.webrtc;

import android.graphics.Bitmap;

public class VideoFrame {
    private final int width;
    private final int height;
    private final int color;

    public VideoFrame(int width, int height, int color) {
        this.width = width;
        this.height = height;
        this.color = color;
    }

    /**
     * No rotation here; the real frame swaps sides at 90 or 270.
     */
    public int getRotatedWidth() {
        return width;
    }

    public int getRotatedHeight() {
        return height;
    }

    /** The frame's pixels, scaled by scale. */
    public Bitmap toBitmap(float scale) {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }
}
