/*
 * Receives room errors that arrive while no launch listener is set.
 */
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;

public interface OnRoomErrorListener {
    void onError(LPError error);
}
