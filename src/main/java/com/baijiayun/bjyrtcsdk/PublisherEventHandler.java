/*
 * Handles events from the publishing peer connection of an SFUSession. A created offer becomes a
 * publish message, built from the local description and the session options, that is sent to the
 * router. Stats reports become volume, loss, network-quality, freeze and local-stats callbacks on
 * the session observer. Both run on the LivePlayer's executor and are dropped once the player is
 * missing or disposing, or the session is disposed. Errors 50003 and 50004 request a republish
 * unless session.isInRepublishing is already set; other errors go to the session's error path.
 */
package com.baijiayun.bjyrtcsdk;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Peer.PublisherObserver;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

class PublisherEventHandler implements PublisherObserver {
    final SFUSession session;
    final boolean hasAudio;
    final boolean hasVideo;

    PublisherEventHandler(SFUSession session, boolean hasAudio, boolean hasVideo) {
        this.session = session;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
    }

    @Override
    public void offer(final JSONObject offer) {
        // Checked before queueing, so offers arriving after disposal are never sent to the router.
        if (session.mLivePlayer == null || session.mLivePlayer.isDisposing() || session.mSessionState == Configs.SFUSessionState.DISPOSED) {
            return;
        }
        ExecutorService executorService = session.mLivePlayer.getExecutor();
        // The task runs later on the executor, so the peer connection is read again inside it.
        executorService.execute(() -> {
            Log.v("bjyrtc-SFUSession", "Publisher Offer Created: " + offer);
            JSONObject msg = new JSONObject();
            try {
                int bandwidth = session.getBandwidth(session.mOptions.getVideoLevel());
                JSONObject opt = new JSONObject();
                // The SDP sent comes from the peer connection's local description, not from the
                // offer argument; if none is set, nothing is published.
                if (session.mPublisher.getPeerConnection() == null || session.mPublisher.getPeerConnection().getLocalDescription() == null) {
                    return;
                }
                msg.put("sdp", session.mPublisher.getPeerConnection().getLocalDescription().description);
                msg.put("uuid", session.mLocalUserId);
                // These flags are literal true; the hasAudio and hasVideo given to the constructor
                // reach the server only through stream_props.
                opt.put("audio", true);
                opt.put("video", true);
                opt.put("bandwidth", bandwidth);
                opt.put("codec", session.mLivePlayer.getVideoCodec().toString().toLowerCase());
                opt.put("disableRR", true);
                opt.put("firPeriod", session.mOptions.getKeyframeInterval());
                opt.put("stream_props", session.buildStreamProps(hasAudio, hasVideo));
                opt.put("reason", "normal");
                msg.put("options", opt);
                session.sendMsg2Router("publish", msg);
                Log.v("bjyrtc-SFUSession", "Publish Message: " + msg.toString());
                Log.v("bjyrtc-SFUSession", "Publish server:" + session.mOptions.getMediaServer());
            } catch (JSONException e) {
                LogUtil.e("bjyrtc-SFUSession", e.getMessage());
            }
        });
    }

    @Override
    public void iceCandidate(JSONObject candidate) {
        LogUtil.i("bjyrtc-SFUSession", "Publisher Received Local ICE Candidate: " + candidate);
    }

    @Override
    public void close() {
        LogUtil.w("bjyrtc-SFUSession", "##### Publisher ice connection closed!");
    }

    @Override
    public void onStreamStats(BJYRtcStats.PeerStats stats) {
        if (session.mLivePlayer == null || session.mLivePlayer.isDisposing() || session.mSessionState == Configs.SFUSessionState.DISPOSED) {
            return;
        }
        ExecutorService executorService = session.mLivePlayer.getExecutor();
        executorService.execute(() -> {
            // Read inside the task; with no observer the whole stats report is discarded.
            SFUSessionObserver observer = session.sessionObserver;
            if (observer == null) {
                return;
            }
            // The cast expects the publisher peer to deliver PublisherStats; any other PeerStats
            // subtype throws ClassCastException here.
            BJYRtcStats.PublisherStats s = (BJYRtcStats.PublisherStats) stats;
            int audio_input_level = s.audioInputLevel;
            int quality = Util.getNetFromLost(s.videoPacketsLostRateSent);
            // Clamps the level to 0..255, so -5 becomes 0 and 300 becomes 255.
            if (audio_input_level < 0) {
                audio_input_level = 0;
            } else if (audio_input_level > 255) {
                audio_input_level = 255;
            }

            HashMap<String, String> params = new HashMap<>();
            // The local stream is keyed "0" here and in onNetworkQuality below, where downlink
            // quality is passed as 0.
            params.put("0", String.valueOf(audio_input_level));
            observer.onAudioVolumeIndication(params);
            observer.onStreamLost(s.videoPacketsLostRateSent, s.audioPacketsLostRateSent);
            observer.onNetworkQuality("0", quality, 0);
            Log.v("PublisherStats", "publisher peer, video_lost_send:" + s.videoPacketsLostRateSent + ", audio_input_level:" + audio_input_level +
                    ", audio_bitrate_send:" + s.audioBitrateSent + " kbps, audio_lost:" + s.audioPacketsLostRateSent +
                    ", quality:" + quality + ", video_bitrate_send:" + s.videoBitrateSent + " kbps, video_fps_send:" + s.videoFpsSent);

            // Read again because the callbacks above may have changed the session's observer.
            observer = session.sessionObserver;
            if (observer != null) {
                // A freeze is judged on lost packet counts, not loss rates, and either audio or
                // video is enough to report the publish server.
                if (session.judgeIsFreezeOrNot(s.audioPacketsLostSent) || session.judgeIsFreezeOrNot(s.videoPacketsLostSent)) {
                    observer.onUploadFreeze(session.mPubServer);
                }
                observer.onLocalStreamStats(session.sessionType, stats);
            }
        });
    }

    @Override
    public void errors(Errors err, String source) {
        LogUtil.e("bjyrtc-SFUSession", "publish() error : " + err.message);
        try {
            // After disconnected() this error still falls through to observerError below, since
            // 11003 is not handled as a republish code.
            if (err.getNum() == 11003) {
                LogUtil.e("JRPCRouter", "Error.11003 occured, rejoin the room");
                session.sessionObserver.disconnected();
            }
            if (err.getNum() == 50003
                    || err.getNum() == 50004) {
                // While a republish is in progress, further 50003 or 50004 errors are dropped
                // without reaching observerError.
                if (session.isInRepublishing) {
                    LogUtil.w("bjyrtc-SFUSession", "Republishing, ignore this error: "
                            + err.getNum());
                    return;
                }

                // Set before asking the player, so repeats from here on are ignored; nothing in
                // this class clears the flag.
                session.isInRepublishing = true;
                LogUtil.e("bjyrtc-SFUSession", "Do republish, add a publish task to TaskQueue");

                session.mLivePlayer.noticeAdapterRepublish(Enums.SessionTypeToString(session.sessionType));
                return;
            }
            session.observerError(err);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
