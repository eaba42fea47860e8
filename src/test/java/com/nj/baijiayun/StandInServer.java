package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.stubserver.ApiServer;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Tests: the stand-in API server on a free port, with the HTTP client pointed at it.
 */
public final class StandInServer {
    private StandInServer() {
    }

    public static ApiServer start() throws IOException {
        ApiServer api = ApiServer.start(0);
        HttpManager.init(api.url());
        return api;
    }

    /** Runs the main looper until no request has been in flight for a while (at most 10 s). */
    public static void settle() {
        OkHttpClient client = (OkHttpClient) HttpManager.getInstance().getClient().callFactory();
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
