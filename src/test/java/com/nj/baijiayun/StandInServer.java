package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.stubserver.ApiServer;

import java.io.IOException;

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

    /** Runs the main looper while requests on the io threads post their results to it. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
