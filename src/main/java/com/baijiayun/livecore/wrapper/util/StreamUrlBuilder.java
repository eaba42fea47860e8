/*
 * Builds stream names and URLs by plain string concatenation; nothing is escaped or checked.
 */
package com.baijiayun.livecore.wrapper.util;

/**
 * 推流地址：TCP 为 rtmp 地址带流名，UDP 只有地址，流名另传。
 */
public class StreamUrlBuilder {

    public static String buildStreamName(String roomId, String userId, int index) {
        // For example, room "100", user "7" and index 0 give "100-7-0".
        return roomId + "-" + userId + "-" + index;
    }

    public static String buildTcpUrl(String address, String streamName) {
        return "rtmp://" + address + "/live/" + streamName;
    }

    public static String buildUdpUrl(String ip, int port) {
        return "udp://" + ip + ":" + port;
    }
}
