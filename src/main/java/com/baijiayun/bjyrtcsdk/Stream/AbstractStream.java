/*
 * Wraps one audio track and one video track, either of which may be null. Sink and mute calls pass
 * through to a track only when it exists. dispose clears both tracks, so later calls do nothing.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.graphics.Bitmap;

import org.webrtc.AudioTrack;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * 一路音视频流：一条音轨和一条视频轨，视频帧交给添加的 sink
 */
public abstract class AbstractStream {
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    protected AudioTrack mAudioTrack;
    protected VideoTrack mVideoTrack;

    /**
     * Becomes false once dispose has nulled the track.
     */
    public boolean hasAudio() {
        return mAudioTrack != null;
    }

    public boolean hasVideo() {
        return mVideoTrack != null;
    }

    public void addSink(VideoSink sink) {
        if (mVideoTrack != null) {
            mVideoTrack.addSink(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        if (mVideoTrack != null) {
            mVideoTrack.removeSink(sink);
        }
    }

    /**
     * mute=true disables the track and mute=false enables it again; with no audio track nothing
     * happens.
     */
    public void muteAudio(boolean mute) {
        if (mAudioTrack != null) {
            mAudioTrack.setEnabled(!mute);
        }
    }

    public void muteVideo(boolean mute) {
        if (mVideoTrack != null) {
            mVideoTrack.setEnabled(!mute);
        }
    }

    /**
     * Subclasses call this from their own dispose; afterwards hasAudio and hasVideo return false.
     */
    public void dispose() {
        if (mVideoTrack != null) {
            mVideoTrack.dispose();
            mVideoTrack = null;
        }
        mAudioTrack = null;
    }
}
