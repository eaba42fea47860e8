// Stand-in for the real-time media library of package org.webrtc (not served on Maven): a plain device/renderer stand-in
// with the members this project calls. No network: a description lists the tracks as
// "m=audio" and "m=video WxH@fps" lines; setting a remote offer gives a remote stream whose video
// track makes frames of the size and rate the offer names. Statistics: an "ssrc" report per local
// (input level) and remote (output level) audio track, MIC_LEVEL while enabled (0 muted); in one
// process the media crosses no network, so a remote audio track is as loud as the track it was offered from.
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PeerConnection {
    public interface Observer {
        void onAddStream(MediaStream stream);
    }

    static final int REMOTE_COLOR = 0xFFCC6633;
    private static final int MIC_LEVEL = 200;
    private final Observer observer;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private final List<VideoSource> remoteSources = new ArrayList<>();
    private static final Map<String, MediaStreamTrack> OFFERED_AUDIO = new ConcurrentHashMap<>();
    /** remote audio track -> the local track of the peer that offered it */
    private final Map<AudioTrack, MediaStreamTrack> remoteAudio = new HashMap<>();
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
                String key = String.valueOf(System.identityHashCode(track));
                OFFERED_AUDIO.put(key, track);
                sb.append("m=audio ").append(key).append("\r\n");
            }
        }
        return sb.toString();
    }

    /**
     * Observers are called before this returns, on the calling thread. The real connection calls
     * them later, from its signaling thread.
     */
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
                    AudioTrack track = new AudioTrack("remote-audio");
                    remoteAudio.put(track, OFFERED_AUDIO.get(line.substring(7).trim()));
                    stream.audioTracks.add(track);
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

    private static StatsReport level(String name, boolean sounding) {
        return new StatsReport("ssrc", new StatsReport.Value[]{new StatsReport.Value(name, String.valueOf(sounding ? MIC_LEVEL : 0))});
    }

    /**
     * The track argument is ignored, so every local and remote audio track is reported. The real
     * call limits the reports to that track when one is given.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        List<StatsReport> reports = new ArrayList<>();
        for (MediaStreamTrack t : localTracks) {
            if (t instanceof AudioTrack) {
                reports.add(level("audioInputLevel", t.enabled()));
            }
        }
        for (Map.Entry<AudioTrack, MediaStreamTrack> e : remoteAudio.entrySet()) {
            reports.add(level("audioOutputLevel", e.getKey().enabled() && e.getValue() != null && e.getValue().enabled()));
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
