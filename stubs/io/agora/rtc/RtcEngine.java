// Stand-in for the outside video engine of package io.agora.rtc (not served on Maven): a plain engine stand-in with the members
// this project calls. Engines created in one process that join the same channel see each other: a
// broadcaster appears to the others (onUserJoined), its unmuted local video and audio reach those
// that have not muted it (onFirstRemoteVideoDecoded with its encoder size, onFirstRemoteAudioFrame;
// onFirstRemoteVideoFrame once a received stream gets a remote view),
// and leaving or becoming audience gives onUserOffline. Every two seconds in a channel it reports
// the volume of the local and received mics (MIC_LEVEL while sent), the network quality (excellent:
// no network is crossed) and the video stats (no loss). Callbacks run on the main looper.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.plugin.rawdata.MediaPreProcessing;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Engines find each other only through the static per-channel registry inside one process, unlike
 * the real engine, which connects to its service over the network; role, uid and mute flags decide
 * which first-frame callbacks each member gets.
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine sInstance;
    private static final int MIC_LEVEL = 200;
    private static final long REPORT_PERIOD_MS = 2000;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean videoMuted;
    private boolean audioMuted;
    private boolean previewing;
    private boolean allRemoteVideoMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> mutedRemoteVideo = new HashSet<>();
    private final Set<Integer> mutedRemoteAudio = new HashSet<>();
    private final Set<Integer> videoReceived = new HashSet<>();
    private final Set<Integer> audioReceived = new HashSet<>();
    private final Set<Integer> remoteViews = new HashSet<>();
    private VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x480;
    private final Runnable reportTask = this::report;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        sInstance = new RtcEngine(handler);
        return sInstance;
    }

    /**
     * Here this only leaves the channel and drops the instance; there is no native engine whose
     * resources need releasing.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance = null;
        }
    }

    /**
     * A fixed string is returned rather than the version of a built library.
     */
    public static String getSdkVersion() {
        return "2.9.0-standin";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Log settings are ignored and 0 is returned, while the real engine writes its log to the
     * given file.
     */
    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    /**
     * Channel profile, web interoperability, audio profile, module enabling, dual stream and
     * speaker routing change nothing in this class and only return 0, unlike the real engine,
     * which applies them.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int switchCamera() {
        return previewing ? 0 : -1;
    }

    /**
     * Only the dimensions are kept; frame rate, bitrate and orientation mode are ignored, unlike
     * the real engine, which encodes with them.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        dimensions = config.dimensions;
        if (previewing) {
            MediaPreProcessing.deliver(0, dimensions.width, dimensions.height);
        }
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return canvas.view == null ? -2 : 0;
    }

    /** The first frame of that user is drawn once it is received. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) {
            return -2;
        }
        remoteViews.add(canvas.uid);
        for (RtcEngine sender : others()) {
            if (sender.uid == canvas.uid && videoReceived.contains(canvas.uid)) {
                firstFrameDrawn(sender);
            }
        }
        return 0;
    }

    public int startPreview() {
        previewing = true;
        MediaPreProcessing.deliver(0, dimensions.width, dimensions.height);
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /**
     * The token and optionalInfo are never checked, and an optionalUid of 0 stays 0 instead of
     * being replaced by a uid the engine assigns, as the real engine does.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            uid = optionalUid;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new CopyOnWriteArrayList<>();
                CHANNELS.put(channelName, members);
            }
            members.add(this);
        }
        final String ch = channelName;
        final int myUid = uid;
        post(() -> handler.onJoinChannelSuccess(ch, myUid, 0));
        mainHandler.postDelayed(reportTask, REPORT_PERIOD_MS);
        for (RtcEngine other : others()) {
            if (other.role == Constants.CLIENT_ROLE_BROADCASTER) {
                final int otherUid = other.uid;
                post(() -> handler.onUserJoined(otherUid, 0));
                deliverFrom(other);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        boolean wasBroadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
        List<RtcEngine> others = others();
        synchronized (RtcEngine.class) {
            CHANNELS.get(channel).remove(this);
            channel = null;
        }
        mainHandler.removeCallbacks(reportTask);
        videoReceived.clear();
        audioReceived.clear();
        remoteViews.clear();
        for (RtcEngine other : others) {
            if (wasBroadcaster) {
                other.remoteGone(uid, Constants.USER_OFFLINE_QUIT);
            }
        }
        post(handler::onLeaveChannel);
        return 0;
    }

    private static IRtcEngineEventHandler.AudioVolumeInfo volume(int uid, boolean sent) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        info.volume = sent ? MIC_LEVEL : 0;
        return info;
    }

    private void report() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        speakers.add(volume(0, sendsAudio()));
        handler.onNetworkQuality(0, Constants.QUALITY_EXCELLENT, Constants.QUALITY_EXCELLENT);
        if (sendsVideo()) {
            IRtcEngineEventHandler.LocalVideoStats local = new IRtcEngineEventHandler.LocalVideoStats();
            local.encodedFrameWidth = dimensions.width;
            local.encodedFrameHeight = dimensions.height;
            handler.onLocalVideoStats(local);
        }
        for (RtcEngine other : others()) {
            if (audioReceived.contains(other.uid)) {
                speakers.add(volume(other.uid, other.sendsAudio()));
            }
            if (videoReceived.contains(other.uid)) {
                handler.onNetworkQuality(other.uid, Constants.QUALITY_EXCELLENT, Constants.QUALITY_EXCELLENT);
                IRtcEngineEventHandler.RemoteVideoStats remote = new IRtcEngineEventHandler.RemoteVideoStats();
                remote.uid = other.uid;
                remote.width = other.dimensions.width;
                remote.height = other.dimensions.height;
                handler.onRemoteVideoStats(remote);
            }
        }
        handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), sendsAudio() ? MIC_LEVEL : 0);
        mainHandler.postDelayed(reportTask, REPORT_PERIOD_MS);
    }

    private List<RtcEngine> others() {
        List<RtcEngine> list = new CopyOnWriteArrayList<>();
        synchronized (RtcEngine.class) {
            if (channel != null) {
                for (RtcEngine e : CHANNELS.get(channel)) {
                    if (e != this) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    private void remoteGone(final int remoteUid, final int reason) {
        videoReceived.remove(remoteUid);
        audioReceived.remove(remoteUid);
        post(() -> handler.onUserOffline(remoteUid, reason));
    }

    public int setClientRole(int newRole) {
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) {
            for (RtcEngine other : others()) {
                if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                    final int myUid = uid;
                    final IRtcEngineEventHandler h = other.handler;
                    other.post(() -> h.onUserJoined(myUid, 0));
                } else {
                    other.remoteGone(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE);
                }
            }
        }
        mediaChanged();
        return 0;
    }

    private boolean sendsVideo() {
        return channel != null && role == Constants.CLIENT_ROLE_BROADCASTER && localVideoEnabled && !videoMuted;
    }

    private boolean sendsAudio() {
        return channel != null && role == Constants.CLIENT_ROLE_BROADCASTER && localAudioEnabled && !audioMuted;
    }

    /** Passes this engine's media to every other member of its channel. */
    private void mediaChanged() {
        for (RtcEngine other : others()) {
            other.deliverFrom(this);
        }
    }

    /** First frames of sender's media that this engine has not received yet and has not muted. */
    private void deliverFrom(RtcEngine sender) {
        final int from = sender.uid;
        if (sender.sendsVideo() && !allRemoteVideoMuted && !mutedRemoteVideo.contains(from) && videoReceived.add(from)) {
            final int w = sender.dimensions.width;
            final int h = sender.dimensions.height;
            post(() -> {
                MediaPreProcessing.deliver(from, w, h);
                handler.onFirstRemoteVideoDecoded(from, w, h, 0);
            });
            if (remoteViews.contains(from)) {
                firstFrameDrawn(sender);
            }
        }
        if (sender.sendsAudio() && !allRemoteAudioMuted && !mutedRemoteAudio.contains(from) && audioReceived.add(from)) {
            post(() -> handler.onFirstRemoteAudioFrame(from, 0));
        }
    }

    private void firstFrameDrawn(RtcEngine sender) {
        final int from = sender.uid;
        final int w = sender.dimensions.width;
        final int h = sender.dimensions.height;
        post(() -> handler.onFirstRemoteVideoFrame(from, w, h, 0));
    }

    private void redeliver() {
        for (RtcEngine other : others()) {
            deliverFrom(other);
        }
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        mediaChanged();
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        mediaChanged();
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        mediaChanged();
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        mediaChanged();
        return 0;
    }

    public int muteRemoteVideoStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteVideo.add(remoteUid);
        } else {
            mutedRemoteVideo.remove(remoteUid);
            redeliver();
        }
        return 0;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(remoteUid);
        } else {
            mutedRemoteAudio.remove(remoteUid);
            redeliver();
        }
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        allRemoteVideoMuted = muted;
        redeliver();
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        redeliver();
        return 0;
    }
}
