/*
 * Receives audio playback failure callbacks from WebRTC's Java audio device module and writes each
 * one to the error log under the player's tag. The start-failure callback also logs the start
 * error code.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import org.webrtc.audio.JavaAudioDeviceModule;

class AudioTrackErrorLogger implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    final LivePlayer livePlayer;

    AudioTrackErrorLogger(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        // Every callback here only logs; nothing is passed on to the player or its observer.
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioTrackError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioTrackInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String errorMessage) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioTrackStartError, code=" + audioTrackStartErrorCode + ", " + errorMessage);
    }
}
