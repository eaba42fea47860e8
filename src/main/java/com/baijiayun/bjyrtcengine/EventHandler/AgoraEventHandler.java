/*
 * Turns Agora engine callbacks into BJYRtcEventObserver events, calling the observer directly on
 * the callback thread. Uids are converted to BJY ids and session types through Enums. mAllPeers
 * keeps one record per remote Agora uid, which ensures that publish and video/audio availability
 * each fire once per peer. Availability is reported here only for peers already marked as
 * subscribed, and the adapter can reach these records through getPeer. Leaving the channel or a
 * user going offline drops the records.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.util.Log;

import com.baijiayun.bjyrtcengine.AgoraAdapter;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.AgoraPeer;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcsdk.Common.Enums;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
  AgoraAdapter 引擎的事件回调，转换成统一的回调监听函数
*/
public class AgoraEventHandler extends IRtcEngineEventHandler {
    private static final String TAG = "agorartc-EventHandler";

    private final AgoraAdapter mAdapter;
    private BJYRtcEventObserver mObserver;
    /**
     * A concurrent map, because it is read through getPeer as well as changed by the callbacks.
     */
    private final Map<Integer, AgoraPeer> mAllPeers = new ConcurrentHashMap<>();

    public AgoraEventHandler(AgoraAdapter adapter) {
        mAdapter = adapter;
    }

    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mObserver = observer;
    }

    public AgoraPeer getPeer(int agoraUid) {
        return mAllPeers.get(agoraUid);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(TAG, "onJoinChannelSuccess, channel=" + channel + ", uid=" + uid);
        if (mObserver != null) {
            mObserver.onJoinRoomResult(0);
        }
    }

    @Override
    public void onLeaveChannel() {
        // Leaving the channel drops all peer state, so peers seen after a rejoin fire their events
        // again.
        mAllPeers.clear();
    }

    /**
     * 远端用户开始推流
     */
    @Override
    public void onUserJoined(int agoraUid, int elapsed) {
        String uid = Enums.convertTencentUidToBJYUid(agoraUid);
        int sType = Enums.UserIdToSessionIntegar(agoraUid);
        Log.i(TAG, "onUserJoined, uid=" + uid + ", type=" + sType);
        // A peer that is already known keeps its record, so a repeated join does not fire
        // onPublishResult twice. After onUserOffline removes the record, the next join fires it
        // again.
        AgoraPeer peer = mAllPeers.get(agoraUid);
        if (peer == null) {
            peer = new AgoraPeer(agoraUid);
            mAllPeers.put(agoraUid, peer);
        }
        mAdapter.updateAGORemoteStream(uid, 2);
        if (mObserver != null && !peer.hasFiredPublishResult()) {
            peer.setHasFiredPublishResult(true);
            mObserver.onPublishResult(sType, uid);
        }
    }

    @Override
    public void onUserOffline(int agoraUid, int reason) {
        String uid = Enums.convertTencentUidToBJYUid(agoraUid);
        int sType = Enums.UserIdToSessionIntegar(agoraUid);
        Log.i(TAG, "onUserOffline, uid=" + uid + ", type=" + sType + ", reason=" + reason);
        mAllPeers.remove(agoraUid);
        mAdapter.updateAGORemoteStream(uid, 1);
        if (mObserver != null) {
            mObserver.onUnpublishResult(sType, uid);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int agoraUid, int width, int height, int elapsed) {
        // Frames from a uid that has not joined are ignored.
        AgoraPeer peer = mAllPeers.get(agoraUid);
        if (peer == null) {
            return;
        }
        peer.setFirstVideoDecoded(true);
        peer.setVideoSize(width, height);
        String uid = Enums.convertTencentUidToBJYUid(agoraUid);
        int sType = Enums.UserIdToSessionIntegar(agoraUid);
        if (mObserver != null) {
            // The decoded size is reported with rotation 0.
            mObserver.onFrameResolutionChanged(width, height, 0, sType, uid);
            // 已订阅且未通知过的才上报，未订阅的在 subscribe 时补发
            if (peer.isSubscribed() && !peer.hasFiredVideoAvailable()) {
                peer.setHasFiredVideoAvailable(true);
                mObserver.onRemoteVideoAvailable(uid, sType);
            }
        }
    }

    /**
     * play 绑定 view 后画出的第一帧
     */
    @Override
    public void onFirstRemoteVideoFrame(int agoraUid, int width, int height, int elapsed) {
        if (mObserver != null) {
            // Not tied to a peer record, so every first rendered frame is reported.
            mObserver.onFirstFrameAvailable(Enums.convertTencentUidToBJYUid(agoraUid), Enums.UserIdToSessionIntegar(agoraUid));
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(int agoraUid, int elapsed) {
        AgoraPeer peer = mAllPeers.get(agoraUid);
        if (peer == null) {
            return;
        }
        peer.setFirstAudioArrived(true);
        // Audio availability follows the same rule as video: it is reported once, and only after
        // subscription.
        if (mObserver != null && peer.isSubscribed() && !peer.hasFiredAudioAvailable()) {
            peer.setHasFiredAudioAvailable(true);
            mObserver.onRemoteAudioAvailable(Enums.convertTencentUidToBJYUid(agoraUid), Enums.UserIdToSessionIntegar(agoraUid));
        }
    }

    /** 本地用户的 uid 为 0；音量 0~255 */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Without an observer no map is built.
        if (mObserver == null) {
            return;
        }
        HashMap<String, String> volumes = new HashMap<>();
        for (AudioVolumeInfo info : speakers) {
            volumes.put(Enums.convertTencentUidToBJYUid(info.uid), String.valueOf(info.volume));
        }
        mObserver.onAudioVolumeIndication(volumes);
    }

    @Override
    public void onNetworkQuality(int agoraUid, int txQuality, int rxQuality) {
        if (mObserver != null) {
            mObserver.onNetworkQuality(Enums.convertTencentUidToBJYUid(agoraUid), txQuality, rxQuality);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats s) {
        BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
        stats.width = s.encodedFrameWidth;
        stats.height = s.encodedFrameHeight;
        // Only encoded size and send loss rate are filled in, and the session type is fixed to
        // camera master.
        stats.videoPacketsLostRateSent = s.txPacketLossRate;
        stats.sessionType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        if (mObserver != null) {
            mObserver.onLocalStreamStats(stats);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats s) {
        BJYRtcEventObserver.RemoteStreamStats stats = new BJYRtcEventObserver.RemoteStreamStats();
        stats.uid = Enums.convertTencentUidToBJYUid(s.uid);
        stats.width = s.width;
        stats.height = s.height;
        // Only uid, size and video loss rate are filled in, under the camera master session type.
        stats.receivedVideoLostRate = s.packetLossRate;
        stats.sessType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        if (mObserver != null) {
            mObserver.onRemoteStreamStats(stats.uid, stats);
        }
    }

    @Override
    public void onError(int err) {
        Log.e(TAG, "onError: " + err);
        if (mObserver != null) {
            // Agora's error number goes through fromCode, so any number without a matching
            // constant is reported as UNKNOWN.
            mObserver.onOccurError(BJYRtcErrors.fromCode(err));
        }
    }
}
