package com.nj.baijiayun.module_public;

import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.stubserver.ApiServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/**
 * The stand-in API server (StandInServer) for the length of one test.
 */
public class StandInServerRule extends ExternalResource {
    private ApiServer api;

    @Override
    protected void before() throws Throwable {
        // A fresh server for each test; ExternalResource runs after() even when the test fails.
        api = StandInServer.start();
    }

    @Override
    protected void after() {
        api.stop();
    }

    /** Stops the server for the rest of the test: requests fail from now on. */
    public void stop() throws IOException {
        StandInServer.stop(api);
    }
}
