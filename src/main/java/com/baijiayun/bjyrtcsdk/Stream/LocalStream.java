/*
 * Feeds one device camera into a video source and track and adds a microphone audio track, all
 * made by the given factory. The constructor picks the camera and creates the source and tracks.
 * startCapture and stopCapture drive the camera and report each start/stop cycle to the observer.
 * switchCamera reports a finished switch. dispose stops capture and then releases the capturer,
 * the tracks and the source, in that order.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地摄像头和麦克风采集的流
 */
public class LocalStream extends AbstractStream {
    private final LocalStreamObserver mObserver;
    private final VideoSource mVideoSource;
    private CameraVideoCapturer mCapturer;
    /**
     * True between the first startCapture that reaches a camera and the next stopCapture; it keeps
     * the observer from hearing a second start in the same cycle.
     */
    private boolean mCapturing;
    private int mWidth;
    private int mHeight;
    private int mFps;

    public LocalStream(PeerConnectionFactory factory, LocalStreamObserver observer, boolean front) {
        mObserver = observer;
        Camera1Enumerator enumerator = new Camera1Enumerator();
        // Takes the first camera whose facing matches front. If none matches, mCapturer stays
        // null, but the tracks are still created and every capture call does nothing.
        for (String name : enumerator.getDeviceNames()) {
            if (enumerator.isFrontFacing(name) == front) {
                mCapturer = enumerator.createCapturer(name);
                break;
            }
        }
        // false is the isScreencast flag, so the source is treated as camera video.
        mVideoSource = factory.createVideoSource(false);
        mVideoTrack = factory.createVideoTrack("video0", mVideoSource);
        mAudioTrack = factory.createAudioTrack("audio0");
        if (mCapturer != null) {
            mCapturer.initialize(mVideoSource);
        }
    }

    public List<MediaStreamTrack> getTracks() {
        List<MediaStreamTrack> tracks = new ArrayList<>();
        // Audio comes first, then video.
        tracks.add(mAudioTrack);
        tracks.add(mVideoTrack);
        return tracks;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFps() {
        return mFps;
    }

    /**
     * 按给定分辨率开始（或改变）采集
     */
    public void startCapture(int width, int height, int fps) {
        // Stored before the camera check, so the getters report the requested format even when
        // there is no camera.
        mWidth = width;
        mHeight = height;
        mFps = fps;
        if (mCapturer == null) {
            return;
        }
        mCapturer.startCapture(width, height, fps);
        // A call while already capturing only passes the new format to the camera;
        // videoCaptureStart and played fire once per cycle.
        if (!mCapturing) {
            mCapturing = true;
            mObserver.videoCaptureStart();
            mObserver.played();
        }
    }

    public void stopCapture() {
        // A second call, or a call with no camera, does nothing.
        if (mCapturer != null && mCapturing) {
            mCapturing = false;
            mCapturer.stopCapture();
            mObserver.videoCaptureStop();
        }
    }

    public void switchCamera() {
        if (mCapturer == null) {
            return;
        }
        // The result comes back through the handler; the observer is told only on success, with
        // the new facing.
        mCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                mObserver.afterSwitch(isFrontCamera);
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
            }
        });
    }

    @Override
    public void dispose() {
        // Stopping first means the observer hears videoCaptureStop before the capturer goes away.
        stopCapture();
        if (mCapturer != null) {
            mCapturer.dispose();
        }
        super.dispose();
        // The source is released only after super.dispose has released the video track made from
        // it.
        mVideoSource.dispose();
    }
}
