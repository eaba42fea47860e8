/*
 * Defines the statistics value types for publishing and subscribing peers, plus a helper that
 * pulls one integer out of WebRTC stats reports. Both stats types extend the empty PeerStats, so a
 * single observer method can accept either.
 */
package com.baijiayun.bjyrtcsdk.Common;

import org.webrtc.StatsReport;

/**
 * peer 的统计数据；丢包率为百分比
 */
public class BJYRtcStats {
    /** 统计报告中名为 name 的整数值，没有时为 0 */
    public static int valueOf(StatsReport[] reports, String name) {
        // Scans reports in array order and returns the first value whose name matches exactly, so
        // a name present in several reports yields the earliest one; the value text must parse as
        // an int.
        for (StatsReport report : reports) {
            for (StatsReport.Value v : report.values) {
                if (v.name.equals(name)) {
                    return Integer.parseInt(v.value);
                }
            }
        }
        return 0;
    }

    public static class PeerStats {
    }

    public static class PublisherStats extends PeerStats {
        public int audioInputLevel;
        public double videoPacketsLostRateSent;
        public double audioPacketsLostRateSent;
        public long audioBitrateSent;
        public long videoBitrateSent;
        public long videoFpsSent;
        public long audioPacketsLostSent;
        public long videoPacketsLostSent;
        public int width;
        public int height;
    }

    public static class SubscriberStats extends PeerStats {
        public int audioOutputLevel;
    }
}
