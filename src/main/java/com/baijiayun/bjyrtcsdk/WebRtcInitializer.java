/*
 * Runnable that sets up WebRTC for a LivePlayer. It initializes the PeerConnectionFactory globals
 * with field trials, picks hardware or software codec factories, and builds the factory with the
 * player's audio device module. It then marks the player ready, notifies its observer and, if
 * asked, restarts the preview. Results are written straight into the player's fields (codec
 * factories, camera count, peerConnectionFactory, ready flag), so code using them should wait for
 * ready().
 */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;

import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import org.webrtc.Camera1Enumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioUtils;

class WebRtcInitializer implements Runnable {
    final LivePlayer livePlayer;
    final boolean enableHwAcceleration;
    final Context context;

    WebRtcInitializer(LivePlayer livePlayer, boolean enableHwAcceleration, Context context) {
        this.livePlayer = livePlayer;
        this.enableHwAcceleration = enableHwAcceleration;
        this.context = context;
    }

    @Override
    public void run() {
        LogUtil.d("bjyrtc-BJYLivePlayer", "Initialize WebRTC. Enable video HW acceleration: "
                + enableHwAcceleration);
        // Trials are joined as Name/Value/ pairs, each ending in a slash, which is the format
        // WebRTC parses.
        String fieldTrials = "";
        fieldTrials += "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
        fieldTrials += "WebRTC-MediaTekH264/Enabled/";
        fieldTrials += "WebRTC-MediaTekVP8/Enabled/";
        fieldTrials += "WebRTC-IntelVP8/Enabled/";
        PeerConnectionFactory.InitializationOptions initOptions =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .setFieldTrials(fieldTrials)
                        .setEnableInternalTracer(true).createInitializationOptions();
        // Must run before any factory is built.
        PeerConnectionFactory.initialize(initOptions);

        if (enableHwAcceleration) {
            // Needs rootEglBase already set; the flags enable the Intel VP8 encoder and disable
            // H264 High Profile.
            livePlayer.encoderFactory = new DefaultVideoEncoderFactory(
                    livePlayer.rootEglBase.getEglBaseContext(), true, false);
            livePlayer.decoderFactory = new DefaultVideoDecoderFactory(livePlayer.rootEglBase.getEglBaseContext());
        } else {
            livePlayer.encoderFactory = new SoftwareVideoEncoderFactory();
            livePlayer.decoderFactory = new SoftwareVideoDecoderFactory();
        }

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // Turns off WebRTC's network change monitoring.
        options.disableNetworkMonitor = true;

        // Asks for WebRTC's software echo canceller in place of a hardware one.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);

        final AudioDeviceModule adm = livePlayer.createJavaAudioDevice();

        // Counts cameras through the Camera1 API.
        livePlayer.mCameraNum = new Camera1Enumerator().getDeviceNames().length;

        livePlayer.peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(livePlayer.encoderFactory)
                .setVideoDecoderFactory(livePlayer.decoderFactory)
                .createPeerConnectionFactory();
        // The built factory holds its own reference to the module, so the local one is released
        // right away.
        adm.release();

        if (livePlayer.mEnableNativeDebugLog) {
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
        }

        // With no factory the player is never marked ready.
        if (livePlayer.peerConnectionFactory == null) {
            LogUtil.e("bjyrtc-BJYLivePlayer", "Fatal error: failed to create PeerConnectionFactory");
            if (livePlayer.livePlayerObserver != null) {
                livePlayer.livePlayerObserver.error(Errors.E11010);
            }
            return;
        }

        // Set before ready() so observer code sees the player as ready.
        livePlayer.mLivePlayReady = true;

        if (livePlayer.livePlayerObserver != null) {
            livePlayer.livePlayerObserver.ready();
        }

        // A preview requested earlier is started again with the view and events saved on the
        // player.
        if (livePlayer.mRestartPreview && livePlayer.mPreviewView != null) {
            LogUtil.w("bjyrtc-BJYLivePlayer", "PCF ready, restart preview");
            livePlayer.startPreview(livePlayer.mPreviewView, livePlayer.mPreviewEvents);
        }
    }
}
