// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls. No network: a description lists the tracks as
// "m=audio" and "m=video WxH@fps" lines; setting a remote offer gives a remote stream whose video
// track makes frames of the size and rate the offer names. Statistics: an "ssrc" report per local
// audio track, MIC_LEVEL as its input level while enabled (0 muted), no packets lost.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    public interface Observer {
        void onAddStream(MediaStream stream);
    }

    static final int REMOTE_COLOR = 0xFFCC6633;
    private static final int MIC_LEVEL = 200;
    private final Observer observer;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private final List<VideoSource> remoteSources = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addTrack(MediaStreamTrack track) {
        return localTracks.add(track);
    }

    private String describeTracks() {
        StringBuilder sb = new StringBuilder("v=0\r\n");
        for (MediaStreamTrack track : localTracks) {
            if (track instanceof VideoTrack) {
                VideoSource s = ((VideoTrack) track).source;
                sb.append("m=video ").append(s.width).append('x').append(s.height).append('@').append(s.framerate).append("\r\n");
            } else {
                sb.append("m=audio\r\n");
            }
        }
        return sb.toString();
    }

    public void createOffer(SdpObserver sdpObserver) {
        if (closed) {
            sdpObserver.onCreateFailure("closed");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describeTracks()));
    }

    public void createAnswer(SdpObserver sdpObserver) {
        if (closed || remoteDescription == null) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describeTracks()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp == null || sdp.description == null) {
            sdpObserver.onSetFailure("empty description");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        if (sdp.type == SessionDescription.Type.OFFER && observer != null) {
            MediaStream stream = new MediaStream();
            for (String line : sdp.description.split("\r\n")) {
                if (line.startsWith("m=audio")) {
                    stream.audioTracks.add(new AudioTrack("remote-audio"));
                } else if (line.startsWith("m=video ")) {
                    String[] size = line.substring(8).split("[x@]");
                    VideoSource source = new VideoSource();
                    remoteSources.add(source);
                    stream.videoTracks.add(new VideoTrack("remote-video", source));
                    source.generate(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Integer.parseInt(size[2]), REMOTE_COLOR);
                }
            }
            observer.onAddStream(stream);
        }
    }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        List<StatsReport> reports = new ArrayList<>();
        for (MediaStreamTrack t : localTracks) {
            if (t instanceof AudioTrack) {
                reports.add(new StatsReport("ssrc", new StatsReport.Value[]{
                        new StatsReport.Value("audioInputLevel", String.valueOf(t.enabled() ? MIC_LEVEL : 0)),
                        new StatsReport.Value("packetsLost", "0")}));
            }
        }
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void close() {
        closed = true;
        for (VideoSource source : remoteSources) {
            source.dispose();
        }
        remoteSources.clear();
    }
}
