/*
 * Groups the SFU session lifecycle states and the two selectable video codecs.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class Configs {
    public enum SFUSessionState {
        NEW,
        CONNECTING,
        CONNECTED,
        DISPOSED,
    }

    public enum VideoCodec {
        VP8,
        H264,
    }
}
