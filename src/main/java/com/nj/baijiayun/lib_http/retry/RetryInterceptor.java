/*
 * Repeats chain.proceed with the controller's request whenever it throws an IOException, until
 * RetryController.shouldRetry returns false, then rethrows that exception.
 */
package com.nj.baijiayun.lib_http.retry;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * RetryInterceptor
 * 请求失败（IOException）时按 RetryController 重试
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RetryController controller = new RetryController(chain.request(), maxRetries);
        controller.setCall(chain.call());
        while (true) {
            try {
                // Any returned response, even an error status, ends the loop; only exceptions lead
                // to a retry.
                return chain.proceed(controller.request);
            } catch (IOException e) {
                if (!controller.shouldRetry()) {
                    throw e;
                }
                // Incremented after shouldRetry approves, so shouldRetry sees the retries already
                // made: 0 after the first failure.
                controller.retryCount++;
            }
        }
    }
}
