/*
 * Reply to media_publish_req: a session plus an ip, port and tag.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomMediaPublishResModel {
    public String session;
    public String ip;
    public int port;
    public String tag;
}
