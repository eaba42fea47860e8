/*
 * Immutable pair of a user id and a path, set once in the constructor and read through the two
 * getters.
 */
package com.baijiayun.livecore.models;

public class LPVideoScreenshot {
    private final String userId;
    private final String path;

    public LPVideoScreenshot(String userId, String path) {
        this.userId = userId;
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public String getPath() {
        return path;
    }
}
