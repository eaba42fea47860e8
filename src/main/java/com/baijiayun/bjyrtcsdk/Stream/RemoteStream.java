/*
 * Wraps the first audio and first video track of a subscribed stream, or null if absent.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import org.webrtc.MediaStream;

/**
 * 订阅得到的远端流
 */
public class RemoteStream extends AbstractStream {
    public RemoteStream(MediaStream stream) {
        mAudioTrack = stream.audioTracks.isEmpty() ? null : stream.audioTracks.get(0);
        mVideoTrack = stream.videoTracks.isEmpty() ? null : stream.videoTracks.get(0);
    }
}
