/*
 * Receives the outcome of LiveRoomImpl.enterRoom: the entered room, or an LPError describing why
 * it failed.
 */
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPLaunchListener {
    void onLaunchSuccess(LiveRoom liveRoom);

    void onLaunchError(LPError error);
}
