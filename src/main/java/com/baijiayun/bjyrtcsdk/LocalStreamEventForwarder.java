/*
 * Relays local stream events to the owning LivePlayer. A camera switch updates the player's
 * front-camera flag and preview mirroring before telling the observer. Play and error events pass
 * straight to the observer when one is set, and capture start and stop events are ignored.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.LocalStreamObserver;

class LocalStreamEventForwarder implements LocalStreamObserver {
    final LivePlayer livePlayer;

    LocalStreamEventForwarder(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    /**
     * LocalStream置底层回调
     *
     * @param isFront 是否是前置摄像头
     */
    @Override
    public void afterSwitch(boolean isFront) {
        // Stored first so the mirror call below reads the new value, which mirrors the preview for
        // the front camera.
        livePlayer.mIsFrontCamera = isFront;
        if (livePlayer.mPreviewView != null) {
            livePlayer.mPreviewView.setMirror(livePlayer.mIsFrontCamera);
        }
        if (livePlayer.livePlayerObserver != null) {
            livePlayer.livePlayerObserver.cameraSwitchDone(isFront);
        }
    }

    @Override
    public void played() {
        if (livePlayer.livePlayerObserver != null) {
            livePlayer.livePlayerObserver.played();
        }
    }

    @Override
    public void error(Errors err) {
        if (livePlayer.livePlayerObserver != null) {
            livePlayer.livePlayerObserver.error(err);
        }
    }

    @Override
    public void videoCaptureStart() {

    }

    @Override
    public void videoCaptureStop() {

    }

}
