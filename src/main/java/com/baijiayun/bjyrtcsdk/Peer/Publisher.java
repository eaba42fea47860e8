/*
 * Drives one sending peer connection. The constructor adds every track of the local stream, and
 * createOffer leads to onCreateSuccess, which sets the local description and hands an offer JSON
 * to the observer. The caller passes the server's answer to setAnswer, which also starts the stats
 * timer. Each tick combines capture size and fps from the stream with audioInputLevel from
 * getStats. SDP failures are reported as error 20004 tagged with the failing step, and close stops
 * the timer, closes the connection and notifies the observer.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 推流的 peer：带上本地流的音视频轨生成 offer，收到 answer 后开始每 2 秒上报一次统计
 */
public class Publisher implements SdpObserver {
    private static final long STATS_PERIOD_MS = 2000;
    private final PeerConnection mPeerConnection;
    private final PublisherObserver mObserver;
    private final LocalStream mStream;
    private Timer mStatsTimer;

    public Publisher(PeerConnectionFactory factory, LocalStream stream, PublisherObserver observer) {
        mObserver = observer;
        mStream = stream;
        mPeerConnection = factory.createPeerConnection(null);
        for (MediaStreamTrack track : stream.getTracks()) {
            mPeerConnection.addTrack(track);
        }
    }

    public PeerConnection getPeerConnection() {
        return mPeerConnection;
    }

    public void createOffer() {
        mPeerConnection.createOffer(this);
    }

    public void setAnswer(String sdp) {
        mPeerConnection.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, sdp));
        startStats();
    }

    private synchronized void startStats() {
        // This guard means repeated answers start only one timer.
        if (mStatsTimer != null) {
            return;
        }
        // A daemon timer thread, so it does not keep the process alive; the first run is 2 s after
        // the answer, then every 2 s.
        mStatsTimer = new Timer("publisher-stats", true);
        mStatsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BJYRtcStats.PublisherStats s = new BJYRtcStats.PublisherStats();
                s.width = mStream.getWidth();
                s.height = mStream.getHeight();
                s.videoFpsSent = mStream.getFps();
                // Stream fields are filled on the timer thread and the audio level in the stats
                // callback; the object is delivered only after both.
                mPeerConnection.getStats(reports -> {
                    s.audioInputLevel = BJYRtcStats.valueOf(reports, "audioInputLevel");
                    mObserver.onStreamStats(s);
                }, null);
            }
        }, STATS_PERIOD_MS, STATS_PERIOD_MS);
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        mPeerConnection.setLocalDescription(this, sdp);
        JSONObject offer = new JSONObject();
        try {
            // The observer receives {"type":"offer","sdp":...}; if building it fails, nothing is
            // delivered, although the local description has already been set.
            offer.put("type", "offer");
            offer.put("sdp", sdp.description);
        } catch (JSONException e) {
            return;
        }
        mObserver.offer(offer);
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        // Both failure paths share code 20004, and the source string distinguishes createOffer
        // from setDescription.
        mObserver.errors(new Errors(20004, error), "createOffer");
    }

    @Override
    public void onSetFailure(String error) {
        mObserver.errors(new Errors(20004, error), "setDescription");
    }

    /**
     * Shares the lock with startStats, so the timer is never being created and cancelled at the
     * same time.
     */
    public synchronized void close() {
        if (mStatsTimer != null) {
            mStatsTimer.cancel();
            mStatsTimer = null;
        }
        mPeerConnection.close();
        mObserver.close();
    }
}
