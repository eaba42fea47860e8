// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses: the cloud engine. Engines created in one process that enter the same room see each other:
// an anchor that publishes gives the others onRemoteUserEnterRoom and onUserVideoAvailable /
// onUserAudioAvailable (video once it has a preview and is unmuted), a remote view of it gives
// onFirstVideoFrame with its encoder size, leaving gives onRemoteUserLeaveRoom; entering with no
// user signature gives onEnterRoom with a negative code; onStatistics (no
// loss), onUserVoiceVolume (MIC_LEVEL for a sent mic) and onNetworkQuality (excellent: no network is
// crossed) come every two seconds. A snapshot is a bitmap of the frame size shown for that user. Callbacks run on
// the main looper.
package rtc.tencent.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import d.k.a.d_2;
import d.k.a.i_2;
import d.k.a.j_2;
import d.k.a.k_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcEngine {
    private static final Map<String, List<TcEngine>> ROOMS = new HashMap<>();
    private static final long STATS_PERIOD_MS = 2000;
    private static final int MIC_LEVEL = 80;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private j_2 listener;
    private String room;
    private String userId;
    private int role = 20;
    private boolean publishing;
    private boolean previewing;
    private boolean videoMuted;
    private boolean audioMuted;
    private boolean sentFirstVideo;
    private boolean sentFirstAudio;
    private boolean allRemoteVideoMuted;
    private final Set<String> mutedRemoteVideo = new HashSet<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, Boolean> videoSeen = new HashMap<>();
    private final Map<String, Boolean> audioSeen = new HashMap<>();
    private VideoEncParam encParam = new VideoEncParam(640, 360, 200, 15);
    private final Runnable statsTask = this::postStatistics;

    public static TcEngine create(Context context) {
        return new TcEngine();
    }

    public static void uninit() {
    }

    /**
     * This returns a fixed string here, whatever build is in use.
     */
    public static String getVersion() {
        return "7.0.0-standin";
    }

    public static void setLogDir(String path) {
    }

    public void setListener(j_2 listener) {
        this.listener = listener;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public void setVideoEncParam(VideoEncParam param) {
        encParam = param;
    }

    /**
     * The scene argument is ignored here.
     */
    public void enterRoom(EnterRoomParams params, int scene) {
        if (params.userSig == null || params.userSig.isEmpty()) {
            // Only a null or empty signature is refused here, and any other string enters without
            // its content being checked.
            post(() -> listener.onEnterRoom(-3319)); // no signature: entry refused
            return;
        }
        String key = String.valueOf(params.roomId);
        try {
            key = new JSONObject(params.businessInfo).getString("strGroupId");
        } catch (Exception e) {
            // a numeric room
        }
        synchronized (TcEngine.class) {
            room = key;
            userId = params.userId;
            role = params.mode;
            List<TcEngine> members = ROOMS.get(key);
            if (members == null) {
                members = new CopyOnWriteArrayList<>();
                ROOMS.put(key, members);
            }
            members.add(this);
        }
        post(() -> listener.onEnterRoom(1));
        for (TcEngine other : others()) {
            sync(other);
        }
        mainHandler.postDelayed(statsTask, STATS_PERIOD_MS);
    }

    private List<TcEngine> others() {
        List<TcEngine> list = new CopyOnWriteArrayList<>();
        synchronized (TcEngine.class) {
            if (room != null) {
                for (TcEngine e : ROOMS.get(room)) {
                    if (e != this) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    private boolean sendsVideo() {
        return room != null && role == 20 && publishing && previewing && !videoMuted;
    }

    private boolean sendsAudio() {
        return room != null && role == 20 && publishing && !audioMuted;
    }

    /** Brings this engine's view of sender up to date: entry, video and audio availability. */
    private void sync(TcEngine sender) {
        final String uid = sender.userId;
        final boolean video = sender.sendsVideo();
        final boolean audio = sender.sendsAudio();
        if (sender.role == 20 && !videoSeen.containsKey(uid)) {
            videoSeen.put(uid, false);
            audioSeen.put(uid, false);
            post(() -> listener.onRemoteUserEnterRoom(uid));
        }
        if (videoSeen.containsKey(uid) && videoSeen.get(uid) != video) {
            videoSeen.put(uid, video);
            post(() -> listener.onUserVideoAvailable(uid, video));
            if (video) {
                firstFrame(uid);
            }
        }
        if (audioSeen.containsKey(uid) && audioSeen.get(uid) != audio) {
            audioSeen.put(uid, audio);
            post(() -> listener.onUserAudioAvailable(uid, audio));
        }
    }

    private void mediaChanged() {
        if (sendsVideo() && !sentFirstVideo) {
            sentFirstVideo = true;
            post(() -> listener.onSendFirstLocalVideoFrame(0));
        }
        if (sendsAudio() && !sentFirstAudio) {
            sentFirstAudio = true;
            post(() -> listener.onSendFirstLocalAudioFrame());
        }
        for (TcEngine other : others()) {
            other.sync(this);
        }
    }

    private TcEngine member(String uid) {
        for (TcEngine e : others()) {
            if (e.userId.equals(uid)) {
                return e;
            }
        }
        return null;
    }

    private void firstFrame(final String uid) {
        final TcEngine sender = member(uid);
        if (sender != null && sender.sendsVideo() && remoteViews.containsKey(uid) && !allRemoteVideoMuted
                && !mutedRemoteVideo.contains(uid)) {
            final int w = sender.encParam.width;
            final int h = sender.encParam.height;
            post(() -> listener.onFirstVideoFrame(uid, 0, w, h));
        }
    }

    public void startRemoteView(String uid, int streamType) {
        remoteViews.put(uid, null);
    }

    public void setRemoteView(String uid, TXCloudVideoView view) {
        remoteViews.put(uid, view);
        firstFrame(uid);
    }

    public void setTaskType(int newRole) {
        role = newRole;
        mediaChanged();
    }

    public void startPublishing() {
        publishing = true;
        mediaChanged();
    }

    public void stopPublishing() {
        publishing = false;
        mediaChanged();
    }

    /**
     * Neither the camera choice nor the view is used here, so starting a preview only sets the
     * previewing flag.
     */
    public void startPreview(boolean frontCamera, TXCloudVideoView view) {
        previewing = true;
        mediaChanged();
    }

    public void stopLocalPreview() {
        previewing = false;
        mediaChanged();
    }

    /**
     * This is empty here, so frames, snapshots and callbacks stay the same after a switch.
     */
    public void switchCamera() {
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
        mediaChanged();
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
        mediaChanged();
    }

    public void muteRemoteVideo(String uid, boolean mute) {
        if (mute) {
            mutedRemoteVideo.add(uid);
        } else {
            mutedRemoteVideo.remove(uid);
        }
    }

    /**
     * This is empty here, so a muted remote user still counts as sending audio, with MIC_LEVEL in
     * volume callbacks.
     */
    public void muteRemoteAudio(String uid, boolean mute) {
    }

    public void muteAllRemoteVideo(boolean mute) {
        allRemoteVideoMuted = mute;
    }

    /**
     * This is empty here, with the same result as muteRemoteAudio for every remote user.
     */
    public void muteAllRemoteAudio(boolean mute) {
    }

    /** A user that is not a remote member of the room is the local one. */
    public void saveSnapshot(String uid, int streamType, final j_2.b_2 snapshotListener) {
        TcEngine sender = member(uid);
        Bitmap bmp = null;
        // The bitmap is one solid colour at the sender's encoder size (640 by 360 unless
        // setVideoEncParam changed it), not the pixels of a video frame.
        if (sender != null ? sender.sendsVideo() && remoteViews.containsKey(uid) : previewing) {
            VideoEncParam p = sender != null ? sender.encParam : encParam;
            bmp = Bitmap.createBitmap(p.width, p.height, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(sender != null ? 0xFFCC6633 : 0xFF3366CC);
        }
        final Bitmap result = bmp;
        post(() -> snapshotListener.a(result));
    }

    private void postStatistics() {
        if (room == null || listener == null) {
            return;
        }
        k_2 stats = new k_2();
        if (sendsVideo() || sendsAudio()) {
            k_2.a_2 local = new k_2.a_2();
            local.a = sendsVideo() ? encParam.width : 0;
            local.b = sendsVideo() ? encParam.height : 0;
            local.c = sendsVideo() ? encParam.maxFps : 0;
            local.d = sendsVideo() ? encParam.minBitrate : 0;
            local.f = sendsAudio() ? 48 : 0;
            stats.h.add(local);
        }
        ArrayList<i_2> volumes = new ArrayList<>();
        volumes.add(new i_2("", sendsAudio() ? MIC_LEVEL : 0));
        ArrayList<d_2> qualities = new ArrayList<>();
        for (TcEngine other : others()) {
            if (Boolean.TRUE.equals(audioSeen.get(other.userId))) {
                volumes.add(new i_2(other.userId, other.sendsAudio() ? MIC_LEVEL : 0));
                qualities.add(new d_2(other.userId, 1));
            }
        }
        listener.onUserVoiceVolume(volumes, sendsAudio() ? MIC_LEVEL : 0);
        listener.onNetworkQuality(new d_2("", 1), qualities);
        for (String uid : remoteViews.keySet()) {
            TcEngine sender = member(uid);
            if (sender != null && sender.sendsVideo()) {
                k_2.b_2 remote = new k_2.b_2();
                remote.a = uid;
                remote.c = sender.encParam.width;
                remote.d = sender.encParam.height;
                remote.e = sender.encParam.maxFps;
                remote.f = sender.encParam.minBitrate;
                remote.h = sender.sendsAudio() ? 48 : 0;
                stats.i.add(remote);
            }
        }
        listener.onStatistics(stats);
        mainHandler.postDelayed(statsTask, STATS_PERIOD_MS);
    }

    public void destroy() {
        mainHandler.removeCallbacks(statsTask);
        if (room == null) {
            return;
        }
        List<TcEngine> others = others();
        synchronized (TcEngine.class) {
            ROOMS.get(room).remove(this);
            room = null;
        }
        for (TcEngine other : others) {
            if (other.videoSeen.remove(userId) != null) {
                other.audioSeen.remove(userId);
                final String uid = userId;
                final j_2 l = other.listener;
                other.post(() -> l.onRemoteUserLeaveRoom(uid, 0));
            }
        }
    }
}
