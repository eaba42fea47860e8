package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * 拉流的 peer：设置远端的 offer，得到远端流后回调 onStream
 */
public class Subscriber implements SdpObserver, PeerConnection.Observer {
    public interface Observer {
        void onStream(RemoteStream stream);

        void onFailed(String error);
    }

    private final PeerConnection mPeerConnection;
    private final Observer mObserver;
    private RemoteStream mStream;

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
        mPeerConnection.createAnswer(this);
        mObserver.onStream(mStream);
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

    public void close() {
        if (mStream != null) {
            mStream.dispose();
        }
        mPeerConnection.close();
    }
}
