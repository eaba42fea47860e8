/*
 * Receives a numeric error code and its message text; VideoPlayActivity shows both.
 */
package com.baijiayun.videoplayer.listeners;

/**
 * 无法自动恢复的错误,交给界面展示
 */
public interface OnPlayerErrorListener {
    void onError(int code, String message);
}
