// Stand-in for a media decoder (the URL stream player, not available here): it opens the URL and decodes nothing.
package com.baijiayun.bjyrtcengine.iPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 拉取一路 URL 流（合流/CDN）：在后台线程打开 URL，读到数据后回调 onPrepared，打不开则回调 onError；
 * 回调在主线程。
 */
public class bjyMediaPlayer {
    private static final String TAG = "bjyrtc-bjyMediaPlayer";
    /** 与 MediaPlayer 的 MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_IO 相同 */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;

    public enum PLAYER_STATE {
        IDLE,
        CREATING,
        PLAYING,
        ERROR,
        DISPOSED,
    }

    public static class AVParameters {
        public String uid;
        public String url;
        public SurfaceRenderView view;
        public int sessType;
        public boolean enableAudio;
        public boolean enableVideo;
        public boolean isAutoClose;

        public AVParameters(String uid, String url, SurfaceRenderView view, int sessType, boolean enableAudio,
                            boolean enableVideo, boolean isAutoClose) {
            this.uid = uid;
            this.url = url;
            this.view = view;
            this.sessType = sessType;
            this.enableAudio = enableAudio;
            this.enableVideo = enableVideo;
            this.isAutoClose = isAutoClose;
        }
    }

    private final AVParameters mParams;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile PLAYER_STATE mState = PLAYER_STATE.IDLE;
    private volatile bjyMediaPlayerObserver mObserver;
    private IRenderView mRenderView;
    private int mVideoWidth;
    private int mVideoHeight;

    public bjyMediaPlayer(AVParameters params) {
        mParams = params;
    }

    public PLAYER_STATE getState() {
        return mState;
    }

    public void setRenderView(IRenderView view) {
        mRenderView = view;
    }

    /** The stream is only opened, not decoded or drawn: decoder and display mode change nothing. */
    public void enableMediaCodec(boolean enable) {
    }

    public void setMixedStreamDisplayMode(int mode) {
    }

    public void setObserver(bjyMediaPlayerObserver observer) {
        mObserver = observer;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 开始打开 URL；URL 无法解析时返回 false
     */
    public boolean init(Context context) {
        final URL url;
        try {
            url = new URL(mParams.url);
        } catch (IOException e) {
            LogUtil.e(TAG, "bad url: " + mParams.url);
            return false;
        }
        mState = PLAYER_STATE.CREATING;
        Thread t = new Thread(() -> open(url), "bjy-media-player");
        t.setDaemon(true);
        t.start();
        return true;
    }

    private void open(URL url) {
        try {
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            try (InputStream in = conn.getInputStream()) {
                if (in.read() < 0) {
                    throw new IOException("empty stream");
                }
            }
            finish(true);
        } catch (IOException e) {
            LogUtil.w(TAG, "open " + url + " failed: " + e);
            finish(false);
        }
    }

    private void finish(final boolean ok) {
        mMainHandler.post(() -> {
            if (mState != PLAYER_STATE.CREATING) {
                return;
            }
            if (ok) {
                mState = PLAYER_STATE.PLAYING;
                if (mRenderView instanceof View) {
                    mVideoWidth = ((View) mRenderView).getWidth();
                    mVideoHeight = ((View) mRenderView).getHeight();
                }
            } else {
                mState = PLAYER_STATE.ERROR;
            }
            bjyMediaPlayerObserver observer = mObserver;
            if (observer == null) {
                return;
            }
            if (ok) {
                observer.onPrepared();
            } else {
                observer.onError(MEDIA_ERROR_IO, 0);
            }
        });
    }

    public void dispose() {
        mState = PLAYER_STATE.DISPOSED;
        mObserver = null;
    }
}
