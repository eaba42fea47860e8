/*
 * Error codes reported to the upper layer. Each pairs a number with a message, and fromCode maps a
 * number from an engine back to a constant.
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * 引擎上报给上层的错误码
 */
public enum BJYRtcErrors {
    INVALID_PARAMS(10001, "invalid params"),
    NULL_OBJECTS(10002, "null objects"),
    ENGINE_INIT_FAILED(11010, "failed to init the media engine"),
    SERVER_DISCONNECTED(11003, "signal server disconnected"),
    PUBLISH_FAILED(20004, "publish failed"),
    SUBSCRIBE_FAILED(20005, "subscribe failed"),
    UNKNOWN(-1, "unknown error");

    private final int errCode;
    private final String errMsg;

    BJYRtcErrors(int code, String msg) {
        errCode = code;
        errMsg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * 没有对应枚举的错误码为 UNKNOWN
     */
    public static BJYRtcErrors fromCode(int code) {
        // Linear scan that returns the first match. For example, 20004 gives PUBLISH_FAILED and
        // 12345 gives UNKNOWN.
        for (BJYRtcErrors e : values()) {
            if (e.errCode == code) {
                return e;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        // For example, INVALID_PARAMS prints as "[10001] invalid params".
        return "[" + errCode + "] " + errMsg;
    }
}
