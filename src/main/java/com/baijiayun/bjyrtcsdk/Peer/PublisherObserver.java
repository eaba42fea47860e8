/*
 * Receives a publisher's SDP offer, ICE candidates, periodic stats, errors tagged with their
 * source, and a close notice.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Errors;

import org.json.JSONObject;

public interface PublisherObserver {
    void offer(JSONObject offer);

    void iceCandidate(JSONObject candidate);

    void close();

    void onStreamStats(BJYRtcStats.PeerStats stats);

    void errors(Errors err, String source);
}
