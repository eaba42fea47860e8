/*
 * Tests of request retrying on OkHttp using MockWebServer. The server is given two dropped
 * connections followed by a "pong" body. The tests check that HttpManager's client retries until
 * the body arrives, that a RetryInterceptor with one retry gives up after two requests, and that a
 * call cancelled while waiting is not retried.
 */
package com.nj.baijiayun.lib_http.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nj.baijiayun.lib_http.manager.HttpManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.http.GET;

public class RetryInterceptorTest {

    /**
     * A new server per test instance, started before each test and shut down after it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Each DISCONNECT_AT_START response drops the connection before replying, so the first two
     * requests fail with an IOException.
     */
    private void failTwiceThenAnswer() {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("pong"));
    }

    @Test
    public void clientRetriesFailedRequestUntilItSucceeds() throws IOException {
        failTwiceThenAnswer();
        // Points HttpManager's client at the mock server's root, so "ping" resolves to /ping.
        HttpManager.init(server.url("/").toString());
        retrofit2.Response<okhttp3.ResponseBody> response =
                HttpManager.getInstance().getClient().create(RetrofitPing.class).ping().execute();
        assertEquals("pong", response.body().string());
        // Three requests means the client retried twice before the answer arrived.
        assertEquals(3, server.getRequestCount());
    }

    interface RetrofitPing {
        @GET("ping")
        retrofit2.Call<ResponseBody> ping();
    }

    @Test
    public void failsOnceRetriesAreUsedUp() {
        failTwiceThenAnswer();
        // Turning off OkHttp's own connection retry leaves only the interceptor retrying. With 1
        // retry that makes 2 attempts, and both hit dropped connections.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .addInterceptor(new RetryInterceptor(1)).build();
        try {
            client.newCall(new Request.Builder().url(server.url("/ping")).build()).execute();
            fail("expected the request to fail");
        } catch (IOException expected) {
            assertEquals(2, server.getRequestCount());
        }
    }

    @Test
    public void cancelledCallIsNotRetried() throws Exception {
        // The headers are delayed by 2 s, so the call is still waiting when the cancel arrives.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("pong"));
        AtomicInteger attempts = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .addInterceptor(new RetryInterceptor(3)).addInterceptor(chain -> {
                    attempts.incrementAndGet();
                    return chain.proceed(chain.request());
                }).build();
        Call call = client.newCall(new Request.Builder().url(server.url("/ping")).build());
        // Cancels only after the server has received the first request, so the cancel happens in
        // the middle of an attempt.
        new Thread(() -> {
            try {
                server.takeRequest();
            } catch (InterruptedException ignored) {
            }
            call.cancel();
        }).start();
        try {
            call.execute();
            fail("expected the cancelled call to fail");
        } catch (IOException expected) {
            assertTrue(call.isCanceled());
            // The call failed as cancelled after one attempt, and no retry was made.
            assertEquals(1, attempts.get());
        }
    }
}
