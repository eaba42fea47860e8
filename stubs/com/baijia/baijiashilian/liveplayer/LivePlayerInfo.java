// Stand-in for the native player's stream report: what a published stream carries.
package com.baijia.baijiashilian.liveplayer;

public class LivePlayerInfo {
    public int streamId = -1;
    public String url;
    public int uid;
    public String streamName;
    public boolean audioOn;
    public boolean videoOn;
    public int width;
    public int height;
}
