package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * 播放器错误回调
 */
public interface OnErrorEventListener {
    /**
     * 播放出错(网络、解码), string_data 为错误信息
     */
    int ERROR_EVENT_COMMON = -88011;
    /**
     * 请求被服务器拒绝, int_arg1 为 HTTP 状态码(403: 链接签名过期)
     */
    int ERROR_EVENT_HTTP_STATUS = -88019;

    /**
     * code is one of the constants above; bundle carries its details.
     */
    void onErrorEvent(int code, Bundle bundle);
}
