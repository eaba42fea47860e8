package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.stubserver.ApiServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import okhttp3.OkHttpClient;

/**
 * Tests: the stand-in API server on a free port, with the HTTP client pointed at it.
 */
public final class StandInServer {
    /**
     * Kept for the life of the JVM and reused by every stop call, so the dead port stays reserved.
     */
    private static Socket noServer;

    private StandInServer() {
    }

    public static ApiServer start() throws IOException {
        ApiServer api = ApiServer.start(0);
        HttpManager.init(api.url());
        return api;
    }

    /**
     * Stops the server; later requests go to a port that this JVM holds bound and nobody listens
     * on, so they fail even when another process takes the stopped server's port.
     */
    public static synchronized void stop(ApiServer api) throws IOException {
        api.stop();
        if (noServer == null) {
            noServer = new Socket();
            // Bound but never set listening, so connections to this port are refused.
            noServer.bind(new InetSocketAddress("127.0.0.1", 0));
        }
        HttpManager.init("http://127.0.0.1:" + noServer.getLocalPort() + "/");
    }

    /** Runs the main looper until no request has been in flight for a while (at most 10 s). */
    public static void settle() {
        // The cast holds only while the Retrofit call factory is an OkHttpClient.
        OkHttpClient client = (OkHttpClient) HttpManager.getInstance().getClient().callFactory();
        int quiet = 0;
        // Exits after 10 quiet rounds in a row, about 200 ms. It is capped at 500 rounds of 20 ms,
        // about 10 s.
        for (int i = 0; i < 500 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any running call resets the quiet count to 0.
            quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs callbacks the last finished call posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
