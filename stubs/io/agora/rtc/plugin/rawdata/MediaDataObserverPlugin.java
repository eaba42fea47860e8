// Stand-in for the raw-data plugin sample that ships beside the io.agora.rtc engine (not on Maven):
// keeps the size of the last captured and rendered frames, passes them to the video observers as
// I420 data, and writes a snapshot of a held frame as a PNG (a frame here is one solid shade).
package io.agora.rtc.plugin.rawdata;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaDataObserverPlugin implements MediaPreProcessing.ProgressCallback {
    private static final int LUMA = 0x80;
    private static MediaDataObserverPlugin sInstance;
    /**
     * Never written here. The real plugin copies each captured frame into this buffer.
     */
    public final ByteBuffer byteBufferCapture = ByteBuffer.allocateDirect(1280 * 720 * 3 / 2);
    private final List<MediaDataVideoObserver> videoObservers = new ArrayList<>();
    private final Map<Integer, int[]> frameSizes = new HashMap<>();

    public static synchronized MediaDataObserverPlugin the() {
        if (sInstance == null) {
            sInstance = new MediaDataObserverPlugin();
        }
        return sInstance;
    }

    public synchronized void addVideoObserver(MediaDataVideoObserver observer) {
        videoObservers.add(observer);
    }

    public synchronized void removeVideoObserver(MediaDataVideoObserver observer) {
        videoObservers.remove(observer);
    }

    public synchronized void removeAllBuffer() {
        frameSizes.clear();
    }

    private static byte[] i420(int width, int height) {
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) LUMA);
        return data;
    }

    @Override
    public synchronized void onCaptureVideoFrame(int width, int height, long renderTimeMs) {
        frameSizes.put(0, new int[]{width, height});
        byte[] data = i420(width, height);
        for (MediaDataVideoObserver o : videoObservers) {
            o.onCaptureVideoFrame(data, 0, width, height, data.length, width, width / 2, width / 2, 0, renderTimeMs);
        }
    }

    @Override
    public synchronized void onRenderVideoFrame(int uid, int width, int height, long renderTimeMs) {
        frameSizes.put(uid, new int[]{width, height});
        byte[] data = i420(width, height);
        for (MediaDataVideoObserver o : videoObservers) {
            o.onRenderVideoFrame(uid, data, 0, width, height, data.length, width, width / 2, width / 2, 0, renderTimeMs);
        }
    }

    public void saveCaptureVideoSnapshot(String filePath) {
        saveSnapshot(filePath, 0);
    }

    public void saveRenderVideoSnapshot(String filePath, int uid) {
        saveSnapshot(filePath, uid);
    }

    /** Nothing is written while no frame of that stream is held. */
    private synchronized void saveSnapshot(String filePath, int uid) {
        int[] size = frameSizes.get(uid);
        if (size == null) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF000000 | LUMA << 16 | LUMA << 8 | LUMA);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
