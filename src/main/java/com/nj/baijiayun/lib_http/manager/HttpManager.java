/*
 * Holds one lazily built Retrofit client. init stores the base URL and drops any existing
 * instance, and the next getInstance builds a new client from the stored URL. Calling getInstance
 * before any init passes a null base URL, which Retrofit's builder rejects.
 */
package com.nj.baijiayun.lib_http.manager;

import com.nj.baijiayun.lib_http.retry.RetryInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HttpManager
 * 网络请求客户端：Retrofit（RxJava2 + Gson），失败请求由 RetryInterceptor 重试
 * baseUrl 是配置项，由应用启动时 init 传入
 */
public class HttpManager {
    public static final int MAX_RETRIES = 3;
    private static String baseUrl;
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpManager instance;
    private final Retrofit client;

    private HttpManager(String baseUrl) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .addInterceptor(new RetryInterceptor(MAX_RETRIES))
                .build();
        client = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized void init(String url) {
        baseUrl = url;
        // Clearing instance makes the next getInstance rebuild with the new URL; a Retrofit
        // already handed out keeps the old one.
        instance = null;
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a client.
                if (instance == null) {
                    instance = new HttpManager(baseUrl);
                }
            }
        }
        return instance;
    }

    public Retrofit getClient() {
        return client;
    }
}
