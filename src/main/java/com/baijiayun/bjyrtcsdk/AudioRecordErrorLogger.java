/*
 * Receives audio recording failure callbacks from WebRTC's Java audio device module and writes
 * each one to the error log under the player's tag. The start-failure callback also logs the start
 * error code.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import org.webrtc.audio.JavaAudioDeviceModule;

class AudioRecordErrorLogger implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    final LivePlayer livePlayer;

    AudioRecordErrorLogger(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        // Every callback here only logs; nothing is passed on to the player or its observer.
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioRecordError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioRecordInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String errorMessage) {
        LogUtil.e("bjyrtc-BJYLivePlayer", "##### onWebRtcAudioRecordStartError, code=" + audioRecordStartErrorCode + ", " + errorMessage);
    }
}
