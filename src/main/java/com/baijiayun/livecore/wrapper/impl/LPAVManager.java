/*
 * Builds the room's audio/video stack once, at construction, from the room info held by the SDK
 * context. In RTC mode it creates the engine, initializes it and joins the room, then routes each
 * engine callback through an inner observer to either the RTC recorder or the shared player. In
 * native mode it wraps a LivePlayer in a recorder that is fed by two room-server subscriptions.
 * Callers reach both halves through the getters, and release() must run to dispose the
 * subscriptions, both wrappers and whichever native object was created.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;

import com.baijia.baijiashilian.liveplayer.LivePlayer;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.DebugLinkModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 音视频管理：房间的 webRTCType 大于 0 时用 RTC 引擎推流（1、3 为两种第三方引擎，2 为自研 SFU），
 * 否则用原生播放器；并持有播放器，把引擎回调交给推流器与播放器。
 */
public class LPAVManager {
    private final LPSDKContext sdkContext;
    private final LPRecorder recorder;
    private final LPPlayerImpl player;
    /**
     * Created only in native mode and null in RTC mode, hence the null check in release().
     */
    private LivePlayer livePlayer;
    /**
     * Assigned only by initRtc, so it is null in native mode.
     */
    private BJYRtcEngine rtcEngine;
    /**
     * Both subscriptions exist only in native mode, because the RTC branch returns before creating
     * them.
     */
    private Disposable linkTypeChangeSubscription;
    private Disposable debugSubscription;

    public LPAVManager(Context context, LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        LPRoomInfo roomInfo = sdkContext.getRoomInfo();
        // Any positive webRTCType takes the RTC path; zero or a negative value uses the native
        // player.
        if (roomInfo.webRTCType > 0) {
            // initRtc must run first because it assigns rtcEngine, which the player on the next
            // line is built on.
            recorder = initRtc(context, roomInfo);
            player = new LPPlayerImpl(rtcEngine);
            return;
        }
        // With no engine, the player's play calls do nothing and its close only notifies its
        // listeners.
        player = new LPPlayerImpl(null);
        livePlayer = new LivePlayer(context);
        LPRecorderImpl recorderImpl = new LPRecorderImpl(livePlayer, new LPMediaServerInfoModel(roomInfo.upLinkType, roomInfo.roomId), sdkContext);
        // 房间要求切换上行链路；调试指令交给推流器的调试通道
        linkTypeChangeSubscription = sdkContext.getRoomServer().getObservableOf(LPResRoomLinkTypeChangeModel.class, "link_type_change")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recorderImpl::onLinkTypeChange);
        debugSubscription = sdkContext.getRoomServer().getObservableOf(DebugLinkModel.class, "debug_link")
                .subscribe(recorderImpl.getDebugPublishSubject()::onNext);
        // 播放器报告的卡顿记入日志
        livePlayer.setLivePlayerListener((lastPlayBytes, audioPlayMs) -> recorderImpl.notifyPlayLag(lastPlayBytes, audioPlayMs,
                (userId, lagMs) -> LPLogger.d("LPAVManager", "play lag of " + userId + ": " + lagMs + " ms")));
        // recorder is final, and each branch assigns it exactly once; the RTC branch does so
        // before its early return.
        recorder = recorderImpl;
    }

    private LPRecorder initRtc(Context context, LPRoomInfo roomInfo) {
        rtcEngine = BJYRtcEngine.getInstance(context);
        LPRTCRecorderImpl rtcRecorder = new LPRTCRecorderImpl(rtcEngine, sdkContext);
        // The observer is registered before initEngine and joinRoom, so callbacks raised by those
        // calls already reach the recorder and player.
        rtcEngine.setRtcEngineObserver(new RtcObserver(rtcRecorder));
        // 引擎信息（appId、token 等）是房间服务器下发的 JSON，数字为 Double
        Map<String, Object> initDict = new HashMap<>(roomInfo.webRTCInfo);
        // The copy keeps the two added keys out of roomInfo.webRTCInfo, which joinRoom receives
        // unchanged. Types 1 and 2 each pick their own constant; any other value, such as 3, falls
        // to the last one.
        initDict.put(BJYRtcCommon.BJYRTCENGINE_ENGINE_TYPE, roomInfo.webRTCType == 1 ? BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA
                : roomInfo.webRTCType == 2 ? BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY : BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_TENCENT);
        initDict.put(BJYRtcCommon.BJYRTCENGINE_BJY_SIGNAL_SERVER_URI, context.getString(R.string.live_rtc_signal_server_url));
        rtcEngine.initEngine(initDict);
        Map<String, Object> joinDict = new HashMap<>();
        joinDict.put(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_WEBRTC_INFO, roomInfo.webRTCInfo);
        joinDict.put("token", roomInfo.webRTCToken);
        joinDict.put(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_UID, sdkContext.getCurrentUser().getUserId());
        joinDict.put(BJYRtcCommon.BJYRTCENGINE_ROOMINFO_ROOMID, roomInfo.roomId);
        rtcEngine.joinRoom(joinDict);
        // Media servers are read back from the engine after joinRoom and handed to the recorder as
        // its uplink address.
        rtcRecorder.setUpLinkServerAddress(rtcEngine.getMediaServers());
        return rtcRecorder;
    }

    /**
     * 引擎回调：本地用户的事件交给 RTC 推流器，其他用户的交给播放器。
     */
    private class RtcObserver extends BJYRtcEventObserver {
        private final LPRTCRecorderImpl rtcRecorder;

        RtcObserver(LPRTCRecorderImpl rtcRecorder) {
            this.rtcRecorder = rtcRecorder;
        }

        /**
         * Treats uid "0" and the current user's id alike as the local user.
         */
        private boolean isLocal(String uid) {
            return "0".equals(uid) || sdkContext.getCurrentUser().getUserId().equals(uid);
        }

        @Override
        public void onJoinRoomResult(int result) {
            rtcRecorder.onJoinRoomResult(result);
        }

        @Override
        public void onOccurError(BJYRtcErrors error) {
            rtcRecorder.onOccurError(error);
        }

        @Override
        public void onPublishResult(int sessionType, String uid) {
            // Publish results for users other than the local one are dropped.
            if (isLocal(uid)) rtcRecorder.onPublishResult(sessionType, uid);
        }

        @Override
        public void onUnpublishResult(int sessionType, String uid) {
            if (isLocal(uid)) rtcRecorder.onUnpublishResult(sessionType, uid);
        }

        @Override
        public void onRemoteVideoAvailable(String uid, int sessionType) {
            // Availability events go to the player for every uid, using the uid as the media id
            // that playVideo and playAudio were given.
            player.onRemoteVideoAvailable(uid);
        }

        @Override
        public void onFirstFrameAvailable(String uid, int sessionType) {
            player.onFirstFrameAvailable(uid);
        }

        @Override
        public void onRemoteAudioAvailable(String uid, int sessionType) {
            player.onRemoteAudioAvailable(uid);
        }

        @Override
        public void onStreamInfo(HashMap<String, String> info) {
            rtcRecorder.onStreamInfo(info);
        }

        @Override
        public void onScreenshotReady(String tag, String filePath) {
            rtcRecorder.getScreenshotSubject().setParameter(new LPVideoScreenshot(tag, filePath));
        }

        @Override
        public void onLocalStreamStats(LocalStreamStats stats) {
            rtcRecorder.getUpPacketLossSubject().setParameter(stats);
            // 主讲人把上行丢包率告诉房间，其他人据此判断丢包出在哪一端
            if (sdkContext.getCurrentUser().equals(sdkContext.getRoomLoginModel().presenter)) {
                JsonObject json = new JsonObject();
                // Sends the larger of the two send-loss rates; for example, video 0.02 and audio
                // 0.05 send 0.05.
                json.addProperty("rate", Math.max(stats.videoPacketsLostRateSent, stats.audioPacketsLostRateSent));
                sdkContext.getRoomServer().send("presenter_loss_rate_trigger", json);
            }
        }

        @Override
        public void onRemoteStreamStats(String uid, RemoteStreamStats stats) {
            // Stats from every remote user feed one stream, and the uid is not passed along.
            player.getDownLinkLossRateSubject().onNext(stats);
        }

        @Override
        public void onAudioVolumeIndication(HashMap<String, String> volumes) {
            // Each entry holds one uid's volume as a decimal string. Local uids go to the
            // recorder's subject; all others go to a per-user player subject that is created on
            // first use.
            for (Map.Entry<String, String> entry : volumes.entrySet()) {
                // 音量 0-255 分为四档
                int volume = Integer.parseInt(entry.getValue());
                // 0 or less gives index 0, 1–85 gives 1, 86–171 gives 2, and 172 or more is capped
                // at 3; for example, 200 gives 1 + 200/86 = 3.
                LPConstants.VolumeLevel level = LPConstants.VolumeLevel.values()[volume <= 0 ? 0 : Math.min(3, 1 + volume / 86)];
                (isLocal(entry.getKey()) ? rtcRecorder.getVolumeSubject() : player.getVolumeSubject(entry.getKey())).setParameter(level);
            }
        }

        /**
         * A local uid reports its uplink score; any other uid reports its downlink score.
         */
        @Override
        public void onNetworkQuality(String uid, int upLinkQuality, int downLinkQuality) {
            // 质量 1 最好，依次变差，6 为断开
            if (isLocal(uid)) rtcRecorder.getNetworkQualitySubject().setParameter(toQuality(upLinkQuality));
            else player.getNetworkQualitySubject(uid).setParameter(toQuality(downLinkQuality));
        }
    }

    private static LPConstants.MediaNetworkQuality toQuality(int quality) {
        LPConstants.MediaNetworkQuality[] values = LPConstants.MediaNetworkQuality.values();
        // Shifts the 1-based score to a 0-based index and clamps it: 1 gives the first value, 6 or
        // more gives the last, and 0 or less gives the first.
        return values[Math.max(0, Math.min(values.length - 1, quality - 1))];
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    /**
     * Subscriptions are disposed before the recorder so that no link-change or debug event reaches
     * a released recorder. The engine is disposed last, after the player has closed its streams
     * through it.
     */
    public void release() {
        LPRxUtils.dispose(linkTypeChangeSubscription);
        LPRxUtils.dispose(debugSubscription);
        recorder.release();
        player.release();
        if (livePlayer != null) livePlayer.release();
        if (rtcEngine != null) {
            rtcEngine.dispose();
        }
    }
}
