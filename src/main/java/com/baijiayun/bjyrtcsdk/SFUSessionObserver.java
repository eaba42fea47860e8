/*
 * Callback interface through which an SFU session reports connection, publish and subscribe,
 * stream, quality, stats and error events. PublisherEventHandler calls disconnected on error
 * 11003. From each publisher stats report, on the LivePlayer executor, it calls
 * onAudioVolumeIndication, onStreamLost, onNetworkQuality, onUploadFreeze and onLocalStreamStats.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public interface SFUSessionObserver {

    void connected();

    void disconnected();

    void authenticated();

    void pubServerReceived(String url);

    void subscribed(Enums.BJYSessionType type, String userId, String status);

    void published(Enums.BJYSessionType type, String userId);

    void unsubscribed(Enums.BJYSessionType type, String userId);

    void unpublished(Enums.BJYSessionType type, String userId);

    void subscribeFailed(String userId, int err, String errReason, String type);

    void publishFailed(int err, String errReason, String type);

    @Deprecated
    void onStreamInfo(HashMap<String, String> status);

    /**
     * Publisher stats pass send-side video then audio loss rates.
     */
    @Deprecated
    void onStreamLost(double video_lost, double audio_lost);

    /**
     * Publisher stats pass stream id "0", a quality derived from video send loss, and downlink
     * quality 0.
     */
    @Deprecated
    void onNetworkQuality(String streamId, int upLinkQuality, int downLinkQuality);

    @Deprecated
    void onRemoteStreamLost(String streamId, double videoLost, double audioLost);

    void onVideoFreeze(String subServer);

    /**
     * Receives the session's publish server when lost packet counts are judged a freeze.
     */
    void onUploadFreeze(String publishServer);

    void onKickout(String reason);

    /**
     * Maps stream id to a level string in 0..255; the local publisher uses key "0".
     */
    void onAudioVolumeIndication(HashMap<String, String> volumes);

    void error(Errors err);

    void warning();

    void onGetServersResult(Map<String, JSONArray> serverLists);

    void subscriberStream(String userNumber, RemoteStream stream, Enums.BJYSessionType sessionType);

    void onSubStreamAvailable(String userNumber, RemoteStream stream, Enums.BJYSessionType sessionType);

    void firstRemoteVideoDecoded(String streamId, int width, int height, int elapsed);

    /**
     * Publisher stats pass the session's own type and the unconverted PeerStats.
     */
    void onLocalStreamStats(Enums.BJYSessionType type, BJYRtcStats.PeerStats peerStats);

    void onRemoteStreamStats(String userId, Enums.BJYSessionType type, BJYRtcStats.PeerStats peerStats);

}
