/*
 * Overrides the callbacks of j_2 and passes them on as BJYRtcEventObserver calls, converting
 * integer Tencent user ids to BJY uid strings and session types through Enums. Remote peers are
 * tracked in mAllPeers so each publish is reported once; they are removed on unpublish, or when a
 * session-type-0 user leaves. The local user is a separate peer created by setLocalUserId. Its
 * publish result is reported once, by whichever comes first of onPublishResult, the first local
 * video frame or the first local audio frame. Per-user statistics are forwarded as stream stats,
 * and resolution reports are filtered through per-uid records. Nothing is forwarded until
 * setEngineObserver has been called, and onExitRoom clears both maps.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.TcVideoLevelInfo;
import com.baijiayun.bjyrtcengine.Defines.TencentPeer;
import com.baijiayun.bjyrtcengine.TcAdapter;
import com.baijiayun.bjyrtcsdk.Common.Enums;

import d.k.a.d_2;
import d.k.a.i_2;
import d.k.a.j_2;
import d.k.a.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
  所抽象的监听回调，在不同的提供商之中，可能回调名称不一样
  这里统一回调监听函数
*/
public class TcEngineEventListenerImpl extends j_2 {

    private static final String TAG = "TcAdapterListener";

    /**
     * Remote peers keyed by the integer Tencent user id, not the string; each entry carries the
     * publish-fired flag that onUserVideoAvailable checks, so a peer reports its publish once
     * until it is removed.
     */
    private Map<Integer, TencentPeer> mAllPeers = new HashMap<>();
    private BJYRtcEventObserver mObserver;
    private TcAdapter mTcAdateper;
    /**
     * Last reported size per converted BJY uid, used by callBackOnVideoResolutionChange to drop
     * repeated resolution reports; cleared on exit so the first stats after rejoining report
     * again.
     */
    private Map<String, TcVideoLevelInfo> mRecoder = new HashMap<>();
    /**
     * Created by setLocalUserId and dereferenced with no null check in the three local publish
     * callbacks, so setLocalUserId must run before local publishing starts.
     */
    private TencentPeer mLocalUserPeer;

    public TcEngineEventListenerImpl(TcAdapter tcAdateper) {
        mTcAdateper = tcAdateper;
    }

    /**
     * Fires onFrameResolutionChanged for the first stats seen for a uid, and afterwards only when
     * the stored TcVideoLevelInfo reports a change for the new width and height; the session is
     * always camera-master and the third argument always 0.
     */
    private void callBackOnVideoResolutionChange(BJYRtcEventObserver.RemoteStreamStats stats) {
        //去重机制
        String uid = stats.uid;
        try {
            if (mRecoder.containsKey(uid)) {
                TcVideoLevelInfo info = mRecoder.get(uid);
                if (info.isVideoResolutionChanged(stats.width, stats.height)) {
                    if (mObserver != null) {
                        mObserver.onFrameResolutionChanged(stats.width, stats.height, 0,
                                Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), uid);
                    }
                }
            } else {
                // First sighting of this uid: the size is stored and reported unconditionally.
                mRecoder.put(uid, new TcVideoLevelInfo(stats.width, stats.height));
                mObserver.onFrameResolutionChanged(stats.width, stats.height, 0,
                        Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), uid);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterRoom(long result) {
        Log.d(TAG, "onEnterRoomResult: status code is " + result);
        if (mObserver != null) {
            // A positive result is the time taken and reported as 0; a negative one is the error
            // code.
            mObserver.onJoinRoomResult(result < 0 ? (int) result : 0);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        Log.d(TAG, "onExitRoomResult: status code is " + reason);
        // Clearing both maps gives peers that reappear after rejoining a fresh publish flag and a
        // fresh first resolution report.
        if (mAllPeers != null) {
            mAllPeers.clear();
            mRecoder.clear();
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Log.d(TAG, "onError: status code is " + errMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        Log.d(TAG, "onWarning: status message is " + warningMsg + "Warning code is " + warningCode);
        // 2105: 播放卡顿警告
        if (warningCode == 2105) {
            if (mObserver != null) {
                mObserver.onTencentRtcLag();
            }
        }
    }

    @Override
    public void onUserEnter(String userId) {
    }

    /*
     * 重要回调
     * isPublish true--> 开播合流   false --> 停播去流
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean isPublish) {
        if (mAllPeers == null && mAllPeers.containsKey(userId)) {
            Log.d(TAG, "onUserVideoAvailable: User:[" + userId + "] has already exist!! or TXListener is null");
            return;
        }

        // Integer.parseInt throws NumberFormatException for a non-numeric id.
        int user = Integer.parseInt(userId);
        // The stored peer keeps its publish flag, so a repeated isPublish=true fires onPublishResult
        // once.
        TencentPeer peer = mAllPeers.containsKey(user) ? mAllPeers.get(user) : new TencentPeer(user);
        if (!mAllPeers.containsKey(user)) {
            mAllPeers.put(user, peer);
        }
        Log.d(TAG, "Current peers count is :[" + mAllPeers.size() + "]");
        String uid = Enums.convertTencentUidToBJYUid(user);
        int sType = Enums.UserIdToSessionIntegar(user);

        Log.d(TAG, "onUserVideoAvailable: The userId is:[" + uid + "] Session Type is : [" + sType + "] isPublish :[" + isPublish + "]");
        if (mObserver != null) {
            // Publish fires only the first time for this peer object. Unpublish is reported here
            // only for non-zero session types and removes the peer, so a later publish fires
            // again. Session type 0 is reported through onRemoteUserLeaveRoom instead.
            if (isPublish && !peer.hasFiredPublishResult()) {
                Log.d(TAG, "[callback] onPublishResult : The userId is:[" + uid + "] Session Type is : [" + sType);
                peer.setHasFiredPublishResult(true);
                mObserver.onPublishResult(sType, uid);
            } else if (!isPublish && sType != 0) {
                Log.d(TAG, "[callback] onUnPublishResult : The userId is:[" + uid + "] Session Type is : [" + sType);
                mAllPeers.remove(user);
                mObserver.onUnpublishResult(sType, uid);
            }
        }
    }

    public void onRemoteVideoAvailable(String uid, int nStreamType) {
        Log.d(TAG, "onRemoteVideoAvailable , " + "uid:[" + uid + "]" + ", sType :[" + nStreamType + "]");
        if (mObserver != null) {
            mObserver.onRemoteVideoAvailable(uid, nStreamType);
        }
    }

    public void onSubscribedResult(int sType, String uid) {
        Log.d(TAG, "onSubscribeResult : sType is [" + sType + "] uid is [" + uid + "]");
        if (mObserver != null) {
            mObserver.onSubscribeResult(sType, uid, null);
        }
    }

    /**
     * Shares the local peer's flag with onSendFirstLocalVideoFrame and onSendFirstLocalAudioFrame,
     * so whichever of the three runs first reports the local publish. The others do nothing until
     * setLocalUserId creates a new peer.
     */
    public void onPublishResult(int sType, String uid) {
        if (mObserver != null) {
            if (!mLocalUserPeer.hasFiredPublishResult()) {
                mLocalUserPeer.setHasFiredPublishResult(true);
                mObserver.onPublishResult(sType, uid);
            }
        }
    }

    public void onUnpublishReslut(int sType, String uid) {
        Log.d(TAG, "onUnpublishReslut: uid = [" + uid + "] sType = [" + sType);
        if (mObserver != null) {
            mObserver.onUnpublishResult(sType, uid);
        }
    }

    public void unsubscribed(int sType, String uid) {
        Log.d(TAG, "onUnsubscribeResult: uid = [" + uid + "] sType = [" + sType);
        if (mObserver != null) {
            mObserver.onUnsubscribeResult(sType, uid);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        Log.d(TAG, "onFirstVideoFrame: userId == [" + userId + "]streamType == [" + streamType + "]");
        // Returning on null avoids the throw from Integer.valueOf below; a non-numeric id still
        // throws NumberFormatException.
        if (userId == null) {
            return;
        }
        String uid = Enums.convertTencentUidToBJYUid(Integer.valueOf(userId));
        int sType = Enums.UserIdToSessionIntegar(Integer.valueOf(userId));
        if (mObserver != null) {
            mObserver.onFirstFrameAvailable(uid, sType);
        }
    }

    @Override
    public void onFirstAudioFrame(String userId) {
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        Log.d(TAG, "onSendFirstLocalVideoFrame:Code is [" + streamType + "]");
        // Reports the local publish as camera-master, using String.valueOf of the local peer's uid
        // rather than a converted BJY uid.
        if (mObserver != null && !mLocalUserPeer.hasFiredPublishResult()) {
            mLocalUserPeer.setHasFiredPublishResult(true);
            mObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER),
                    String.valueOf(mLocalUserPeer.getUid()));
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        Log.d(TAG, "onSendFirstLocalAudioFrame Success!");
        if (mObserver != null && !mLocalUserPeer.hasFiredPublishResult()) {
            mLocalUserPeer.setHasFiredPublishResult(true);
            mObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER),
                    String.valueOf(mLocalUserPeer.getUid()));
        }
    }

    @Override
    public void onUserExit(String userId, int reason) {

    }

    @Override
    public void onRemoteUserEnterRoom(String userID) {
        Log.d(TAG, "onRemoteUserEnterRoom " + userID);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userID, int reason) {
        Log.d(TAG, "onRemoteUserLeaveRoom : uid is [" + userID + "] ");
        int user = Integer.valueOf(userID);
        String uid = Enums.convertTencentUidToBJYUid(user);
        int sType = Enums.UserIdToSessionIntegar(user);
        // Leave is handled only for session type 0: the peer is dropped and an unpublish is
        // reported. Other types rely on onUserVideoAvailable with isPublish false. With no
        // observer set, the peer also stays in the map.
        if (mObserver != null && sType == 0) {
            if (mAllPeers.containsKey(user)) {
                mAllPeers.remove(user);
            }
            mObserver.onUnpublishResult(sType, uid);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean isPublish) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<i_2> userVolumes, int totalVolume) {
        // 用户 id 为空的是本地用户；音量 0~100 换算为 0~255
        HashMap<String, String> volumes = new HashMap<>();
        for (i_2 item : userVolumes) {
            // Example: an entry with an empty id and a value of 50 is stored under key "0" as
            // 50*255/100 = 127 after integer division. A later entry with the same id overwrites
            // the earlier one.
            volumes.put(TextUtils.isEmpty(item.a) ? "0" : item.a, String.valueOf(item.b * 255 / 100));
        }
        if (mObserver != null) {
            mObserver.onAudioVolumeIndication(volumes);
        }
    }

    @Override
    public void onNetworkQuality(d_2 localQuality, ArrayList<d_2> remoteQuality) {
        if (mObserver == null) {
            return;
        }
        // The local entry is reported under uid "0" with its value in the second argument. Remote
        // entries use their own id, put their value in the third argument and pass 0 as the
        // second.
        mObserver.onNetworkQuality("0", localQuality.b, 0);
        for (d_2 item : remoteQuality) {
            mObserver.onNetworkQuality(item.a, 0, item.b);
        }
    }

    @Override
    public void onStatistics(k_2 statis) {
        //包含自己和远端的具体汇总信息
        for (k_2.b_2 item : statis.i) {
            // Each remote entry passes through the resolution filter before its stats are
            // forwarded, so onFrameResolutionChanged comes before onRemoteStreamStats for that
            // uid; Integer.valueOf throws for a non-numeric id.
            if (mObserver != null) {
                String uid = Enums.convertTencentUidToBJYUid(Integer.valueOf(item.a));
                BJYRtcEventObserver.RemoteStreamStats stats = new BJYRtcEventObserver.RemoteStreamStats();
                stats.fps = item.e; //平均帧率
                stats.height = item.d; //高度
                stats.receivedVideoBitrate = item.f; //单人视频码率
                stats.receivedAudioBitrate = item.h;
                stats.width = item.c;//宽度
                stats.uid = uid;
                stats.sessType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                stats.receivedVideoLostRate = item.b;
                callBackOnVideoResolutionChange(stats);
                mObserver.onRemoteStreamStats(uid, stats);
            }
        }
        // Every local entry is reported as camera-master, and all of them carry the same loss
        // rate, read from the summary object rather than from the entry.
        for (k_2.a_2 item : statis.h) {
            if (mObserver != null) {
                BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
                stats.audioBitrateSent = item.f;
                stats.videoBitrateSent = item.d;
                stats.fpsSent = item.c;
                stats.width = item.a;
                stats.height = item.b;
                stats.videoPacketsLostRateSent = statis.d; // 上行丢包率
                stats.sessionType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                mObserver.onLocalStreamStats(stats);
            }
        }
    }

    /* 上层需要把本地的ID设置过来，之后调用统一Publish，用于标志本地视频*/
    public void setLocalUserId(String localUID) {
        // Replaces any previous local peer, which resets the fired flag so the next local publish
        // callback reports again; Integer.valueOf throws for a non-numeric id.
        mLocalUserPeer = new TencentPeer(Integer.valueOf(localUID));
    }

    /** 某个人发布视频流状态改变 */
    @Override
    public void onUserSubStreamAvailable(String userId, boolean isPublish) {
        Log.d(TAG, "onUserSubStreamAvailable : The uid is [" + userId + "] publish or unpub " + isPublish);
    }

    /**
     * With no observer set, callbacks still log and onUserVideoAvailable still records peers, but
     * nothing is forwarded.
     */
    public void setEngineObserver(BJYRtcEventObserver observer) {
        mObserver = observer;
    }

    public void setTcAdapter(TcAdapter mTcAdateper) {
        this.mTcAdateper = mTcAdateper;
    }
}
