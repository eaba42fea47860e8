/*
 * Forwards log-zip results from LogUtil to an optional ZipFileListener. File paths and errors pass
 * through unchanged, and a null listener turns both callbacks into no-ops.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

/**
 * 把日志压缩的回调转给 ZipFileListener
 */
class ZipFileCallbackAdapter implements LogUtil.ZipFileCallback {
    final BJYRtcEngine.ZipFileListener listener;

    ZipFileCallbackAdapter(BJYRtcEngine.ZipFileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onZipFileReady(String[] filepath) {
        if (listener != null) {
            listener.onZipFileReady(filepath);
        }
    }

    @Override
    public void onError(Errors error, Exception e) {
        if (listener != null) {
            listener.onHandleLogError(error, e);
        }
    }
}
