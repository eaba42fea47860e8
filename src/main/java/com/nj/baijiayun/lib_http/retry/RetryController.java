/*
 * Holds retry state for one OkHttp request; callers attach the Call with setCall and advance the
 * public retryCount themselves.
 */
package com.nj.baijiayun.lib_http.retry;

import okhttp3.Request;
import okhttp3.Call;

/**
 * RetryController
 * 重试控制相关
 * 1、重试次数
 * 2、判断是否已经被取消
 */
public class RetryController {
    public volatile int retryCount = 0;
    public Call call;
    public Request request;
    private int maxRetries;


    public RetryController(Request request, int maxRetries) {
        this.request = request;
        this.maxRetries = maxRetries;
    }

    public void setCall(Call call) {
        this.call = call;
    }


    public boolean isCallCanceled() {
        return call != null && call.isCanceled();
    }

    private boolean canRetryWith(Call call) {
        return !isCallCanceled() && call != null && !call.isCanceled();
    }


    /**
     * False until setCall is given a non-null Call; with maxRetries 3, attempts pass at counts 0,
     * 1 and 2.
     */
    public boolean shouldRetry() {
        return canRetryWith(call) && retryCount < maxRetries;
    }

}
