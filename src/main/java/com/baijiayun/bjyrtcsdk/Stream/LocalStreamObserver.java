/*
 * Receives LocalStream's notices of capture start and stop, first playback and camera switches.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.Common.Errors;

public interface LocalStreamObserver {
    void afterSwitch(boolean isFront);

    void played();

    void error(Errors err);

    void videoCaptureStart();

    void videoCaptureStop();
}
