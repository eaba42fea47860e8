/*
 * Runs one receiving peer connection and acts as that connection's observer. setOffer applies the
 * remote offer; when the remote stream arrives, onAddStream wraps it, starts answer creation,
 * reports the stream, and starts a 2-second stats timer. The answer becomes the local description
 * in onCreateSuccess, and every create or set failure goes to onFailed. close cancels the timer,
 * disposes the wrapped stream and closes the connection.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 拉流的 peer：设置远端的 offer，得到远端流后回调 onStream，之后每 2 秒上报一次统计
 */
public class Subscriber implements SdpObserver, PeerConnection.Observer {
    public interface Observer {
        void onStream(RemoteStream stream);

        void onFailed(String error);

        void onStats(BJYRtcStats.SubscriberStats stats);
    }

    private static final long STATS_PERIOD_MS = 2000;

    private final PeerConnection mPeerConnection;
    private final Observer mObserver;
    /**
     * Null until onAddStream runs, so getStream returns null before then.
     */
    private RemoteStream mStream;
    private Timer mStatsTimer;

    public Subscriber(PeerConnectionFactory factory, Observer observer) {
        mObserver = observer;
        mPeerConnection = factory.createPeerConnection(this);
    }

    public void setOffer(String sdp) {
        mPeerConnection.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    public RemoteStream getStream() {
        return mStream;
    }

    @Override
    public void onAddStream(MediaStream stream) {
        mStream = new RemoteStream(stream);
        // Answer creation starts here, once a stream exists; its result arrives in
        // onCreateSuccess.
        mPeerConnection.createAnswer(this);
        mObserver.onStream(mStream);
        // A daemon timer whose first tick comes 2 s after the stream arrives, then every 2 s.
        mStatsTimer = new Timer("subscriber-stats", true);
        mStatsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPeerConnection.getStats(reports -> {
                    BJYRtcStats.SubscriberStats s = new BJYRtcStats.SubscriberStats();
                    // Only the audio output level is read, and it stays 0 when no report carries
                    // it.
                    s.audioOutputLevel = BJYRtcStats.valueOf(reports, "audioOutputLevel");
                    mObserver.onStats(s);
                }, null);
            }
        }, STATS_PERIOD_MS, STATS_PERIOD_MS);
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        mPeerConnection.setLocalDescription(this, sdp);
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        mObserver.onFailed(error);
    }

    @Override
    public void onSetFailure(String error) {
        mObserver.onFailed(error);
    }

    /**
     * Timer and stream can both still be null if no stream ever arrived, hence the checks.
     */
    public synchronized void close() {
        if (mStatsTimer != null) {
            mStatsTimer.cancel();
        }
        if (mStream != null) {
            mStream.dispose();
        }
        mPeerConnection.close();
    }
}
