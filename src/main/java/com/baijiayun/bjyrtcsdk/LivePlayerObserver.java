/*
 * Callbacks from a LivePlayer to the app: readiness, errors, camera switch result, playback start,
 * and republish requests.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.Errors;

/**
 * LivePlayer 的回调
 */
public interface LivePlayerObserver {
    void ready();

    void error(Errors err);

    void cameraSwitchDone(boolean isFront);

    void played();

    /**
     * 推流出错需要重新推流，type 为会话类型的字符串
     */
    void republish(String type);
}
