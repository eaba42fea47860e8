/*
 * Holds the play details returned for a lesson, with long ids and string token and user fields.
 * VideoPlayLauncher reads the video id and token on the recorded-video route, and the room id,
 * user number and user name on the live and small-class routes.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

/**
 * 播放信息：录播课用 videoId + token，直播/小班课用 roomId 及用户信息
 */
public class CoursePlayData {
    private long videoId;
    private String token;
    private long roomId;
    private String userName;
    private String userNumber;

    public long getVideoId() {
        return videoId;
    }

    public String getToken() {
        return token;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }
}
