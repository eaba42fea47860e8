package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Only logs audio playback failures; nothing is passed on to the player or its observer.
 */
class AudioTrackErrorLogger implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    final LivePlayer livePlayer;

    AudioTrackErrorLogger(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    @Override
    public void onWebRtcAudioTrackError(String s) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioTrackError: " + s);
    }

    @Override
    public void onWebRtcAudioTrackInitError(String s) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioTrackInitError: " + s);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioTrackStartError, code=" + audioTrackStartErrorCode + ", " + s);
    }
}
