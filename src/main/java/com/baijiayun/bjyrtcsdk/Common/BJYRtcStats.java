package com.baijiayun.bjyrtcsdk.Common;

/**
 * peer 的统计数据；丢包率为百分比
 */
public class BJYRtcStats {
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
}
