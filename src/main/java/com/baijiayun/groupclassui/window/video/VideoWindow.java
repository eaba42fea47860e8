/*
 * Shows one participant's media in a tile and controls it. For the current user it drives the
 * shared recorder: camera preview, publishing, and attaching or detaching audio and video. For
 * anyone else it plays the remote stream through the player. setMediaModel has to run before most
 * events arrive, because it sets iMediaModel and isLocalVideo and adds the volume, mic/camera and
 * packet-loss subscriptions. All subscriptions go into one CompositeDisposable that onDestroy
 * disposes before stopping local publishing and unregistering the process-lifecycle observer,
 * which pauses local capture while the app is in the background.
 */
package com.baijiayun.groupclassui.window.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.LastLocalAVStateModel;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LimitedQueue;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频窗口，负责本地推流预览与远端拉流播放
 */
public class VideoWindow extends BaseWindow implements Cloneable {

    /**
     * Callback for a tap on the award counter; it receives the tile user's number, read through
     * getUserModel().getNumber() when the tap happens.
     */
    public interface IVideoWindowCallback {
        void onAwardTvClicked(String number);
    }

    private final String TAG = VideoWindow.class.getCanonicalName();
    /**
     * Only stored and returned by setGroupPosition/getGroupPosition; no other code in this class
     * reads it.
     */
    private int groupPosition = 15;
    private boolean isPlaying;
    private boolean isOverlay = false;
    private boolean isAudioOn = false;
    private boolean isVideoOn = false;
    /**
     * When true on a remote tile, the video view is hidden and only audio is pulled, even if the
     * media model reports video on.
     */
    private boolean isVideoRemoteClose = false;
    /**
     * Touch point relative to the window's on-screen origin, set by showMenu(int, int) and added
     * back to that origin in getMenuPosition.
     */
    public int currentX, currentY;
    private boolean isShowMenu;
    private boolean isDrawAuthOn = false;
    private boolean isPPTAuthOn = false;
    private boolean isJoinBlackboard;
    private boolean isAssistCameraOn = false;
    private boolean isScreenShareOn = false;

    private IMediaModel iMediaModel;
    /**
     * Latest smoothed uplink loss of the local recorder. Every tile keeps its own copy, and remote
     * tiles compare their downlink loss against twice this value.
     */
    private double recorderAverageUpLinkLossRate;
    private boolean isLocalVideo;
    /**
     * Ascending loss thresholds from the partner config. handlerNetworkUI reads indices 0 through
     * 4, so the list must hold at least five entries.
     */
    private List<Integer> packetLossRateLevel;
    /**
     * Each of these queues is sized by packetLossDuration, and getAverage over its contents
     * smooths the raw per-report loss rates.
     */
    private LimitedQueue<Double> upLossRateQueue;
    private LimitedQueue<Double> downLinkLossRateQueue;
    private LimitedQueue<Double> presenterUpLinkLossRateQueue;

    /**
     * Owns every subscription this window creates, including timers and uploads; it is disposed
     * once in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * The 15-second screenshot timer. It is kept separately so it can be replaced when the camera
     * state changes without touching the other subscriptions.
     */
    private Disposable disposableInterval;
    private Disposable disposableVideoScreenshot;

    /**
     * Both are taken from the live room in the constructor and set to null in onDestroy, which is
     * why several delayed callbacks check mRecorder for null.
     */
    private LPPlayer mPlayer;
    private LPRecorder mRecorder;

    /**
     * view
     */
    private LPCameraView cameraView;
    private LPVideoView videoView;

    private ViewGroup placeHolderContainer;
    private AppCompatImageView ivMenu;
    private AppCompatImageView ivPlaceholder;
    private AppCompatImageView ivPlaceholderOnlyAudio;
    private AppCompatImageView ivSpeak;
    private AppCompatImageView ivSignal;
    private AppCompatImageView ivHandsUp;
    private LinearLayout llHandsUpControl;
    private AppCompatImageView ivDrawAuth;
    private AppCompatImageView ivPPTAuth;
    private AppCompatTextView awardTv;
    private ViewGroup clBottom;

    private Animation loadingViewAnimation;
    private LoadingListener loadingListener;

    /**
     * The views are bound before initListener and subscribe, because both of those and their
     * callbacks use the bound fields directly.
     */
    public VideoWindow(Context context) {
        super(context);
        mPlayer = iRouter.getLiveRoom().getPlayer();
        mRecorder = iRouter.getLiveRoom().getRecorder();

        // Clears any touch listener already on the root view before initListener installs the
        // gesture-based one.
        getView().setOnTouchListener(null);


        cameraView = (LPCameraView) $.id(R.id.window_video_camera_view).view();
        videoView = (LPVideoView) $.id(R.id.window_video_video_view).view();
        placeHolderContainer = (ViewGroup) $.id(R.id.window_video_placerHolder_container).view();
        ivMenu = (AppCompatImageView) $.id(R.id.window_video_menu).view();
        ivPlaceholder = (AppCompatImageView) $.id(R.id.iv_video_placeholder).view();
        ivPlaceholderOnlyAudio = (AppCompatImageView) $.id(R.id.iv_video_placeholder_only_audio).view();
        ivSpeak = (AppCompatImageView) $.id(R.id.window_video_mic).view();
        ivSignal = (AppCompatImageView) $.id(R.id.window_video_signal).view();
        ivHandsUp = (AppCompatImageView) $.id(R.id.window_video_hands_up).view();
        llHandsUpControl = (LinearLayout) $.id(R.id.window_video_hands_up_control).view();
        ivDrawAuth = (AppCompatImageView) $.id(R.id.window_video_draw_auth).view();
        ivPPTAuth = (AppCompatImageView) $.id(R.id.window_video_ppt_auth).view();
        awardTv = (AppCompatTextView) $.id(R.id.window_video_awards).view();
        clBottom = (ViewGroup) $.id(R.id.cl_bottom).view();
        // Starting state: placeholder not selected, mic icon at level 0 (muted) and signal icon at
        // level 0.
        ivPlaceholder.setSelected(false);
        ivSpeak.setImageLevel(0);
        ivSignal.setImageLevel(0);

        initListener();

        subscribe();

        applicationObserver = new ApplicationObserver();
        // Registering with the process lifecycle makes onPause/onResume fire when the whole app
        // goes to background or foreground; onDestroy removes the observer again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(applicationObserver);
    }

    @Override
    public VideoWindow clone() throws CloneNotSupportedException {
        // Narrows the return type so callers get a VideoWindow without casting.
        return (VideoWindow) super.clone();
    }

    @Override
    protected View onCreateView(Context context) {
        // The one-on-one template inflates a different layout. Both layouts must contain every
        // view id the constructor binds and casts.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video_one, null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(getView().getContext(), new VideoGestureListener(this));
        getView().setOnTouchListener((v, event) -> {
            // 手势交给GestureDetector来处理
            gestureDetectorCompat.onTouchEvent(event);
            // The gesture detector sees every event, but the touch is consumed only in gallery
            // layout; in other layouts it continues to parent views.
            return iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe() == LPConstants.RoomLayoutMode.GALLERY;
        });

        // 举手
        $.id(R.id.window_video_hands_up).clicked(view -> {
            // Tapping the raised-hand icon swaps it for the agree/disagree controls.
            llHandsUpControl.setVisibility(View.VISIBLE);
            ivHandsUp.setVisibility(View.GONE);
        });
        // 同意
        $.id(R.id.window_video_agree).clicked(view -> controlHansUp(getUserId(), true));
        // 拒绝
        $.id(R.id.window_video_disagree).clicked(view -> controlHansUp(getUserId(), false));
        // 麦克风
        $.id(R.id.window_video_mic).clicked(view -> {
            // Students cannot toggle anyone's mic from the tile.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                return;
            }
            // The local tile toggles the recorder's audio directly. A remote tile instead sends a
            // speak-control request that keeps the current video state and inverts the audio
            // state.
            if (isLocalVideo()) {
                // 本地麦克风，关闭/打开麦克风
                if (isAudioOn() && mRecorder.isAudioAttached()) {
                    iRouter.getLiveRoom().getRecorder().detachAudio();
                } else {
                    iRouter.getLiveRoom().getRecorder().attachAudio();
                }
            } else {
                // An assistant may not toggle a teacher's mic.
                if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant &&
                        getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                    return;
                }
                // Example: the remote user has audio on and video off, so this sends
                // controlRemoteSpeak(id, false, false), asking to mute while leaving the camera
                // off.
                iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak(getUserId(), isVideoOn(), !isAudioOn());
            }
        });
    }

    /**
     * Either answer goes to the speak queue, and the control row is then hidden.
     */
    private void controlHansUp(String userId, boolean agree) {
        if (agree) {
            iRouter.getLiveRoom().getSpeakQueueVM().agreeSpeakApply(userId);
        } else {
            iRouter.getLiveRoom().getSpeakQueueVM().disagreeSpeakApply(userId);
        }
        llHandsUpControl.setVisibility(View.GONE);
    }


    /**
     * Reads the loss thresholds and the smoothing window from the partner config and creates the
     * queues before any subscription can deliver samples into them.
     */
    private void subscribe() {
        packetLossRateLevel = iRouter.getLiveRoom().getPartnerConfig().packetLossRate.packetLossRateLevel;
        int packetLossDuration = iRouter.getLiveRoom().getPartnerConfig().packetLossDuration;

        // For example, with packetLossDuration 5, each average is taken over at most the last five
        // samples the queue holds.
        upLossRateQueue = new LimitedQueue<>(packetLossDuration);
        downLinkLossRateQueue = new LimitedQueue<>(packetLossDuration);
        presenterUpLinkLossRateQueue = new LimitedQueue<>(packetLossDuration);
        disposables = new CompositeDisposable();

        Disposable speakResponseDisposable = iRouter.getLiveRoom().getSpeakQueueVM()
                .getObservableOfSpeakResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Responses for other users are ignored. This reads iMediaModel without a null
                    // check, so setMediaModel must have run before responses arrive.
                    if (!iMediaModel.getUser().getUserId().equals(model.getUser().getUserId())) {
                        return;
                    }
                    // A cancelled or rejected apply removes both the raised-hand icon and the
                    // agree/disagree row.
                    if (!model.isApplyAgreed()) {
                        // cancel/reject
                        showHandsUpIcon(false);
                        if (llHandsUpControl.getVisibility() == View.VISIBLE) {
                            llHandsUpControl.setVisibility(View.GONE);
                        }
                    } else {
                        // agree
                        if (iRouter.getLiveRoom().getCurrentUser().getUserId().equals(iMediaModel.getUser().getUserId())) {
                            mRecorder.attachAudio();
                        }
                        // Resets the mic icon to the 'on, silent' level; changeMicLevel leaves it
                        // unchanged if audio is off.
                        changeMicLevel(LPConstants.VolumeLevel.NONE);
                    }
                });
        disposables.add(speakResponseDisposable);

        // The recorder is cast to IDebugLink so the debug UI switch can attach or detach the
        // camera track.
        Disposable debugStateDisposable = ((IDebugLink) mRecorder)
                .getObservableDebugStateUI()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> {
                    if (isOn) {
                        mRecorder.attachVideo();
                    } else {
                        mRecorder.detachVideo();
                    }
                });

        // Every tile receives the AttachVideo event, but only the local tile acts on it.
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> isLocalVideo)
                .subscribe(o -> {
                    // On true: show the preview, publish if not yet publishing, then attach video.
                    // On false: detach video and stop publishing only if audio is also detached,
                    // so the stream stays up while either track is live.
                    if ((boolean) o) {
                        if (cameraView != null) {
                            cameraView.setVisibility(View.VISIBLE);
                            mRecorder.setPreview(cameraView);
                        }
                        if (!mRecorder.isPublishing()) {
                            mRecorder.publish();
                        }
                        mRecorder.attachVideo();
                    } else {
                        mRecorder.detachVideo();
                        if (!mRecorder.isAudioAttached()) {
                            mRecorder.stopPublishing();
                        }
                    }
                })
        );

        // Mirrors the AttachVideo handling: publishing stops only once audio is detached and video
        // is already detached.
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachAudio)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> isLocalVideo)
                .subscribe(o -> {
                    if ((boolean) o) {
                        if (!mRecorder.isPublishing()) {
                            mRecorder.publish();
                        }
                        mRecorder.attachAudio();
                    } else {
                        mRecorder.detachAudio();
                        if (!mRecorder.isVideoAttached()) {
                            mRecorder.stopPublishing();
                        }
                    }
                })
        );

        // Turns a remote media-control command into AttachVideo/AttachAudio events, which the two
        // handlers above carry out.
        disposables.add(iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMediaControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Media control commands target one user; others are ignored.
                    if (!TextUtils.equals(model.userId, getUserId())) return;
                    // An event is emitted only when the command differs from the recorder's
                    // current state, so a repeated command triggers nothing.
                    if (model.isVideoOn() && !mRecorder.isVideoAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(true);
                    } else if (!model.isVideoOn() && mRecorder.isVideoAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(false);
                    }
                    if (model.isAudioOn() && !mRecorder.isAudioAttached()) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
                    } else if (!model.isAudioOn() && mRecorder.isAudioAttached()){
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(false);
                    }
                }));

        // 自己的窗口：上课后开始定时截图，下课后停止
        disposables.add(iRouter.getLiveRoom().getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(started -> isLocalVideo)
                .subscribe(started -> {
                    // The old timer is stopped first so repeated class-start events never stack
                    // two timers; a class-end event just stops it.
                    stopVideoScreenshot();
                    if (started) {
                        takeVideoScreenshot();
                    }
                }));

        //debug
        disposables.add(debugStateDisposable);
    }

    /**
     * Uploads a periodic snapshot of the local tile. It only runs while class is started and never
     * for assistants.
     */
    private void takeVideoScreenshot() {
        if (!iRouter.getLiveRoom().isClassStarted()) {
            return;
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            return;
        }

        // With the camera attached, the recorder is asked for a frame tagged "0" and the result
        // arrives through the screenshot observable. With the camera off, the placeholder
        // container is rendered into a bitmap and uploaded directly.
        if (mRecorder.isVideoAttached()) {
            // Disposes any previous timer so at most one interval runs per window.
            LPRxUtils.dispose(disposableInterval);
            // Observable.interval first fires 15 seconds after subscription, not immediately, and
            // its ticks are moved to the main thread before the recorder is called.
            disposableInterval = Observable.interval(15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        LPLogger.d(TAG, "takeVideoScreenshot video: " + aLong);
                        // The "0" tag is what uploadScreenshot filters on, so only frames
                        // requested here are uploaded.
                        mRecorder.takeVideoScreenshot("0");
                    });
            disposableVideoScreenshot = mRecorder.getObservableOfVideoScreenshot()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::uploadScreenshot);
            disposables.add(disposableInterval);
            disposables.add(disposableVideoScreenshot);
        } else {
            LPRxUtils.dispose(disposableInterval);
            disposableInterval = Observable.interval(15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        LPLogger.d(TAG, "takeVideoScreenshot placeholder: " + aLong);
                        // The bitmap takes the root view's size. The view must already be laid
                        // out, since Bitmap.createBitmap rejects a zero width or height.
                        Bitmap bitmap = Bitmap.createBitmap(getView().getWidth(),
                                getView().getHeight(), Bitmap.Config.ARGB_8888);
                        //将占位视图渲染到bitmap
                        Canvas canvas = new Canvas(bitmap);
                        // Only the placeholder container is drawn, so the camera surface never
                        // appears in the placeholder snapshot.
                        placeHolderContainer.draw(canvas);
                        uploadVideoView(bitmap);
                    });
            disposables.add(disposableInterval);
        }
    }

    /**
     * Disposes both the timer and the screenshot-result subscription; setRecorderOn and the
     * class-start handler call this before restarting.
     */
    private void stopVideoScreenshot() {
        LPRxUtils.dispose(disposableInterval);
        LPRxUtils.dispose(disposableVideoScreenshot);
    }

    /**
     * Pipeline: keep only frames tagged "0", skip if the file is gone or fails to decode, encode
     * as JPEG at quality 100, Base64 without line breaks, then upload with the room token, room
     * id, user fields and the tile's list position.
     */
    private void uploadScreenshot(LPVideoScreenshot vs) {
        if (!vs.getUserId().equals("0")) return;
        File file = new File(vs.getPath());
        if (!file.exists())return;
        Bitmap bitmap = BitmapFactory.decodeFile(vs.getPath());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // BitmapFactory.decodeFile returns null for an unreadable or non-image file, and that
        // upload is skipped.
        if (bitmap == null) return;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        String base64Image = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        Disposable uploadScreenshot = iRouter.getLiveRoom().uploadScreenshot(
                iRouter.getLiveRoom().getWebRTCToken(),
                String.valueOf(iRouter.getLiveRoom().getRoomId()),
                getUserModel().getUserId(),
                getUserModel().getName(),
                getUserModel().getNumber(),
                getUserModel().getType().getType(),
                getVideoPosition(),
                0,
                base64Image
        ).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LPLogger.d(TAG, "uploadScreenshot: code=" + result.errNo + "....message=" + result.message),
                        throwable -> { });
        disposables.add(uploadScreenshot);
    }

    /**
     * Same upload as uploadScreenshot, but for a bitmap already rendered from the placeholder; a
     * null bitmap uploads nothing.
     */
    private void uploadVideoView(Bitmap bitmap) {
        if (bitmap == null) return;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        String base64Image = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        Disposable uploadScreenshot = iRouter.getLiveRoom().uploadScreenshot(
                iRouter.getLiveRoom().getWebRTCToken(),
                String.valueOf(iRouter.getLiveRoom().getRoomId()),
                getUserModel().getUserId(),
                getUserModel().getName(),
                getUserModel().getNumber(),
                getUserModel().getType().getType(),
                getVideoPosition(),
                0,
                base64Image
        ).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LPLogger.d(TAG, "uploadScreenshot: code=" + result.errNo + "....message=" + result.message),
                        throwable -> { });
        disposables.add(uploadScreenshot);
    }

    /**
     * Walks four parents up from the root view to reach the list item, then returns that item's
     * index in its container; for example, the third item gives 2. Any missing parent or wrong
     * view type falls back to 0.
     */
    private int getVideoPosition() {
        try {
            ViewGroup cl = (ViewGroup) getView().getParent().getParent().getParent().getParent();
            ViewGroup rv = (ViewGroup) cl.getParent();
            return rv.indexOfChild(cl);
        } catch (Exception e) {
            return 0;
        }
    }

    public LPConstants.MediaSourceType getMediaSourceType() {
        return iMediaModel.getMediaSourceType();
    }

    /**
     * The local tile reports the recorder's real attach state. A remote tile reports the field
     * last set by setAudioOn.
     */
    public boolean isAudioOn() {
        if (isLocalVideo) {
            return mRecorder.isAudioAttached();
        } else {
            return isAudioOn;
        }
    }

    /**
     * Same split as isAudioOn: recorder state for the local tile, the setVideoOn field otherwise.
     */
    public boolean isVideoOn() {
        if (isLocalVideo) {
            return mRecorder.isVideoAttached();
        } else {
            return isVideoOn;
        }
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    /**
     * Both id getters return an empty string before setMediaModel, so equals comparisons elsewhere
     * do not throw.
     */
    public String getMediaId() {
        return iMediaModel != null ? iMediaModel.getMediaId() : "";
    }

    public String getUserId() {
        return iMediaModel != null ? iMediaModel.getUser().getUserId() : "";
    }

    /**
     * Hides the group color strip; setGroupColor makes it visible again.
     */
    public void clearGroupColor() {
        $.id(R.id.window_video_view_group).view().setVisibility(View.GONE);
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setGroupColor(@ColorInt int color) {
        View view = $.id(R.id.window_video_view_group).view();
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(color);
    }

    public void setJoinBlackboard(boolean joinBlackboard) {
        isJoinBlackboard = joinBlackboard;
    }

    public boolean isJoinBlackboard() {
        return isJoinBlackboard;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for anything it cannot parse.
     */
    public void setGroupColor(String colorString) {
        View view = $.id(R.id.window_video_view_group).view();
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(Color.parseColor(colorString));
    }


    /**
     * Does nothing once destroyed. Otherwise the overlay flag goes to the camera view for the
     * current user's tile and to the video view for everyone else.
     */
    public void setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        if (isDestroyed()) {
            return;
        }
        isOverlay = zOrderMediaOverlay;
        if (getUserModel().getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            cameraView.setZOrderMediaOverlay(isOverlay);
        } else {
            videoView.setZOrderMediaOverlay(isOverlay);
        }
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * Sets the mic icon to level 1 (on) or 0 (off), then recomputes menu visibility for the
     * viewer's role. The own tile also republishes the local audio/video state.
     */
    public void setAudioOn(boolean audioOn) {
        isAudioOn = audioOn;
        ivSpeak.setImageLevel(isAudioOn ? 1 : 0);
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(isVideoOn());
            // Built from the fields, not the recorder, so it records what this window was told.
            iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
        } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            // A student viewer sees the menu on others' tiles only when both audio and video are
            // on.
            showMenu(isAudioOn() && isVideoOn());
        } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            // An assistant sees the menu on any student tile, and on other tiles only when both
            // tracks are on; teachers fall to the last branch and always see it.
            showMenu(getUserModel().getType() == LPConstants.LPUserType.Student || (isAudioOn() && isVideoOn()));
        } else {
            showMenu(true);
        }


    }

    /**
     * Maps the volume level to icon levels NONE→1, LOW→2, MIDDLE→3, HIGH→4, anything else→0, and
     * applies it to both the mic icon and the audio-only placeholder. Skipped while audio is off
     * so a muted icon stays muted.
     */
    private void changeMicLevel(LPConstants.VolumeLevel level) {
        if (!isAudioOn()) {
            // 麦克风关闭时不修改音量等级
            return;
        }
        int imageLevel;
        switch (level) {
            case NONE:
                imageLevel = 1;
                break;
            case LOW:
                imageLevel = 2;
                break;
            case MIDDLE:
                imageLevel = 3;
                break;
            case HIGH:
                imageLevel = 4;
                break;
            default:
                imageLevel = 0;
        }
        ivSpeak.setImageLevel(imageLevel);
        ivPlaceholderOnlyAudio.setImageLevel(imageLevel);
    }

    /**
     * Uses the enum's own level number directly, unlike the fixed mapping in changeMicLevel.
     */
    public void changeOnlyAudio(LPConstants.VolumeLevel level) {
        ((AppCompatImageView) $.id(R.id.iv_video_placeholder_only_audio).view()).setImageLevel(level.getLevel());
    }

    public void changeSignalLevel(LPConstants.MediaNetworkQuality level) {
    }

    /**
     * Local tile: attach or detach the camera track. Remote tile: restart video, unless video was
     * closed from this side; or, when video is off, close the stream and keep audio if the model
     * still has it.
     */
    public void changeVideoState(IMediaModel model) {
        if (model.isVideoOn()) {
            if (isLocalVideo()) {
                mRecorder.attachVideo();
            } else if (!isVideoRemoteClose) {
                // The stream is stopped before replaying so the player never holds two plays for
                // the same user.
                stopStreaming(getUserId());
                streamVideo(getUserId());
            }
        } else if (isLocalVideo()) {
            if (mRecorder.isVideoAttached()) {
                mRecorder.detachVideo();
            }
        } else {
            // Closing also hides the loading spinner; audio is then replayed on its own if it is
            // still on.
            stopStreaming(getUserId());
            if (model.isAudioOn()) {
                streamAudio(getUserId());
            }
        }
    }

    /**
     * Local tile: detach whichever tracks are attached while keeping the publish session. Remote
     * tile: close the played stream.
     */
    public void closeAV() {
        if (isLocalVideo()) {
            if (mRecorder.isVideoAttached()) {
                mRecorder.detachVideo();
            }
            if (mRecorder.isAudioAttached()) {
                mRecorder.detachAudio();
            }
        } else {
            stopStreaming(getUserId());
        }
    }

    /**
     * The video view shows only when video is on and not closed from this side; changePlaceHolder
     * then picks the matching placeholder.
     */
    public void setVideoOn(boolean videoOn) {
        isVideoOn = videoOn;
        videoView.setVisibility(isVideoOn && !isVideoRemoteClose ? View.VISIBLE : View.GONE);
        changePlaceHolder();

        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(isVideoOn());
            iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
        } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            showMenu(isAudioOn() && isVideoOn());
        } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            showMenu(getUserModel().getType() == LPConstants.LPUserType.Student || (isAudioOn() && isVideoOn()));
        } else {
            showMenu(true);
        }

    }


    /**
     * The model is stored first because setName, setAudioOn and setVideoOn read it. isLocalVideo
     * is assigned only after them, so inside those calls isAudioOn()/isVideoOn() still read the
     * previous value (false on first use), meaning the fields.
     */
    public void setMediaModel(IMediaModel iMediaModel) {
        this.iMediaModel = iMediaModel;

        IUserModel userModel = iMediaModel.getUser();


        setName(CommonUtils.getEncodePhoneNumber(iMediaModel.getUser().getName()));
        setAudioOn(iMediaModel.isAudioOn());
        setVideoOn(iMediaModel.isVideoOn());
        isLocalVideo = userModel.getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId());

        // The own tile follows the recorder's capture volume and its mic/camera switches. Other
        // tiles follow the player's per-user volume and network quality.
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            // 本地流监听采集端音量与音视频开关
            Disposable volumeDisposable = mRecorder.getObservableOfVolume()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(level -> {
                        // mRecorder is null after onDestroy, so a late emission is ignored.
                        if (mRecorder == null) {
                            return;
                        }
                        changeMicLevel(level);
                    });

            // Mic toggles from any source flow back through setAudioOn, keeping the icon, the menu
            // and the shared local state in sync.
            Disposable audioDisposable = mRecorder.getObservableOfMicOn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setAudioOn);
            // Camera toggles go to setRecorderOn, which also restarts the screenshot timer in the
            // right mode.
            Disposable videoDisposable = mRecorder.getObservableOfCameraOn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cameraOn -> {
                        if (iRouter.getLiveRoom() == null) {
                            return;
                        }
                        setRecorderOn(cameraOn);
                    });
            disposables.add(volumeDisposable);
            disposables.add(audioDisposable);
            disposables.add(videoDisposable);
        } else {
            // Student viewers never see award counters. Other viewers see them on student tiles,
            // and non-student tiles keep their current visibility.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                setAwardTvVisibility(View.GONE);
            } else if (userModel.getType() == LPConstants.LPUserType.Student){
                setAwardTvVisibility(View.VISIBLE);
            }
            Disposable volumeDisposable = mPlayer.getObservableOfVolume(getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(level -> {
                        if (mRecorder == null) {
                            return;
                        }
                        changeMicLevel(level);
                    });
            Disposable signalDisposable = mPlayer.getObservableOfNetworkQuality(getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(level -> {
                        if (mRecorder == null) {
                            return;
                        }
                        changeSignalLevel(level);
                    });
            disposables.add(volumeDisposable);
            disposables.add(signalDisposable);
        }

        /*
         * 获取音视频上行丢包率数据
         */
        Disposable upLinkRateDisposable = iRouter.getLiveRoom()
                .getRecorder()
                .getObservableOfUpPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stats -> {
                    // The video loss rate counts while video is on, the audio rate otherwise.
                    // Every tile keeps this average, but only the local tile shows it, with
                    // useIMStat true.
                    double curLossRate = isVideoOn() ? stats.videoPacketsLostRateSent : stats.audioPacketsLostRateSent;
                    upLossRateQueue.add(curLossRate);
                    double averageUpLossRate = upLossRateQueue.getAverage();

                    if (isLocalVideo) {
                        handlerNetworkUI(averageUpLossRate, true);
                    }
                    // Remote tiles read this value as the local uplink baseline in the downlink
                    // handler below.
                    recorderAverageUpLinkLossRate = averageUpLossRate;
                });

        /*
         * 获取音视频下行丢包率数据
         */
        Disposable downLinkRateDisposable = iRouter.getLiveRoom()
                .getPlayer()
                .getObservableOfDownLinkLossRate()
                .filter(rtcPacketInfo -> !isLocalVideo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stats -> {
                    // Downlink reports cover all users, so only the one matching this tile's user
                    // is used.
                    if (getUserId().equals(stats.uid)) {
                        double curLossRate = isVideoOn() ? stats.receivedVideoLostRate : stats.receivedAudioLossRate;
                        downLinkLossRateQueue.add(curLossRate);

                        double averageDownLossRate = downLinkLossRateQueue.getAverage();

                        // The presenter's tile is compared with the presenter's own reported
                        // uplink loss, other tiles with this device's uplink. For example,
                        // downlink 6 against baseline 2 exceeds 4, so the tip shows on this tile;
                        // downlink 3 does not, and the average is broadcast for the local tile to
                        // show instead.
                        if (getUserModel().equals(iRouter.getLiveRoom().getPresenterUser())) {
                            if (averageDownLossRate > 2 * presenterUpLinkLossRateQueue.getAverage()) {
                                handlerNetworkUI(averageDownLossRate, false);
                            } else {
                                iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify).onNext(averageDownLossRate);
                            }
                        } else {
                            if (averageDownLossRate > 2 * recorderAverageUpLinkLossRate) {
                                handlerNetworkUI(averageDownLossRate, false);
                            } else {
                                iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify).onNext(averageDownLossRate);
                            }
                        }
                    }
                });

        // Only a remote tile showing the presenter collects the presenter's uplink loss, which
        // becomes the baseline above.
        Disposable roomLossRateDisposable = iRouter.getLiveRoom()
                .getObservableOfLPPresenterLossRate()
                .filter(lpPresenterLossRateModel -> !isLocalVideo &&
                        userModel.equals(iRouter.getLiveRoom().getPresenterUser()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpPresenterLossRateModel -> {
                    presenterUpLinkLossRateQueue.add(lpPresenterLossRateModel.rate);
                });

        // The local tile renders averages that remote tiles broadcast, with useIMStat false so the
        // worst case stays on the tile and raises no dialog.
        Disposable videoWindowLossRateDisposable = iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify)
                .ofType(Double.class)
                .filter(result -> isLocalVideo)
                .subscribe(averageLossRate -> handlerNetworkUI(averageLossRate, false));


        disposables.add(upLinkRateDisposable);
        disposables.add(downLinkRateDisposable);
        disposables.add(roomLossRateDisposable);
        disposables.add(videoWindowLossRateDisposable);
    }

    public boolean isAssistCameraOn() {
        return isAssistCameraOn;
    }

    public boolean isScreenShareOn() {
        return isScreenShareOn;
    }

    public void setAssistCameraOn(boolean assistCameraOn) {
        isAssistCameraOn = assistCameraOn;
    }

    public void setScreenShareOn(boolean screenShareOn) {
        isScreenShareOn = screenShareOn;
    }

    /**
     * Finds the first threshold the average does not exceed. Suppose thresholds [1,3,5,10,20]: 0.5
     * clears the tip (icon 0), 4 gives tip level 2 with icon 1, and 12 gives tip level 3 with icon
     * 2. Above 20, the uplink path raises a tips dialog while the other path shows tip level 3.
     */
    private void handlerNetworkUI(double averageLossRate, boolean useIMStat) {
        if (averageLossRate <= packetLossRateLevel.get(0)) {
            $.id(R.id.window_video_network_tips).text("");
            ivSignal.setImageLevel(0);
        } else if (averageLossRate <= packetLossRateLevel.get(1)) {
            $.id(R.id.window_video_network_tips)
                    .text(getView().getContext().getString(R.string.interactive_class_network_tips_level_1))
                    .textColor(R.color.low_network_tips_middle);
            ivSignal.setImageLevel(1);
        } else if (averageLossRate <= packetLossRateLevel.get(2)) {
            $.id(R.id.window_video_network_tips)
                    .text(getView().getContext().getString(R.string.interactive_class_network_tips_level_2))
                    .textColor(R.color.low_network_tips_middle);
            ivSignal.setImageLevel(1);
        } else if (averageLossRate <= packetLossRateLevel.get(3)) {
            $.id(R.id.window_video_network_tips)
                    .text(getView().getContext().getString(R.string.interactive_class_network_tips_level_3))
                    .textColor(R.color.low_network_tips_terrible);
            ivSignal.setImageLevel(2);
        } else if (averageLossRate <= packetLossRateLevel.get(4)) {
            $.id(R.id.window_video_network_tips)
                    .text(getView().getContext().getString(R.string.interactive_class_network_tips_level_3))
                    .textColor(R.color.low_network_tips_terrible);
            ivSignal.setImageLevel(2);
        } else if (useIMStat) {
            // Reached only above the last threshold with useIMStat true, so only from the local
            // uplink path. The tile's tip text and icon stay as they were.
            iRouter.getSubjectByKey(EventKey.NetworkTipsDialog).onNext(getView().getContext().getString(R.string.interactive_class_network_tips_level_5));
        } else {
            $.id(R.id.window_video_network_tips)
                    .text(getView().getContext().getString(R.string.interactive_class_network_tips_level_3))
                    .textColor(R.color.low_network_tips_terrible);
            ivSignal.setImageLevel(2);
        }
    }

    /**
     * Shows or hides the agree/disagree row directly; hands-up taps and speak responses toggle it
     * too.
     */
    public void showHandsUpControl(boolean show) {
        llHandsUpControl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The user number is read on each tap, so it reflects the model current at that moment.
     */
    public void setAwardClickListener(IVideoWindowCallback iVideoWindowCallback) {
        $.id(R.id.window_video_awards).clicked(view -> {
            iVideoWindowCallback.onAwardTvClicked(getUserModel().getNumber());
        });
    }

    public void setAwardTvVisibility(int visibility) {
        awardTv.setVisibility(visibility);
    }

    /**
     * A positive count forces the counter visible; zero or less only updates the text and leaves
     * visibility alone.
     */
    public void setAwardCount(int count) {
        if (count > 0) {
            awardTv.setVisibility(View.VISIBLE);
        }
        awardTv.setText(String.valueOf(count));
    }

    public void showHandsUpIcon(boolean show) {
        ivHandsUp.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing if already publishing. Otherwise it swaps to the camera preview and publishes.
     * One-on-one non-assistants and teachers elsewhere get both tracks. Everyone else publishes
     * video only, with audio detached after 2 seconds, so their isAudioOn field stays false.
     */
    public void publishLocalStream() {
        if (mRecorder.isPublishing()) {
            return;
        }
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
        cameraView.setVisibility(View.VISIBLE);
        mRecorder.setPreview(cameraView);

        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            if (getUserModel().getType() != LPConstants.LPUserType.Assistant) {
                mRecorder.publish();
                mRecorder.attachAudio();
                mRecorder.attachVideo();
                isAudioOn = true;
                isVideoOn = true;
            }
        } else {
            if (getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                mRecorder.publish();
                mRecorder.attachAudio();
                mRecorder.attachVideo();
                isAudioOn = true;
                isVideoOn = true;
            } else {
                mRecorder.publish();
                mRecorder.attachVideo();
                // 华为、荣耀、OPPO 机型先开麦，2秒后再关麦
                if (Build.BRAND.equalsIgnoreCase("HONOR") || Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("OPPO")) {
                    mRecorder.attachAudio();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // The window may be destroyed within those 2 seconds, which sets mRecorder
                        // to null.
                        if (mRecorder != null) {
                            mRecorder.detachAudio();
                        }
                    }, 2000);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (mRecorder != null) {
                            mRecorder.detachAudio();
                        }
                    }, 2000);
                }
                isVideoOn = true;
            }
        }
        // Publishes the chosen audio/video state for other components to read under the
        // LocalAVState key.
        iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
    }

    /**
     * Same setup as publishLocalStream() but with caller-chosen tracks. A disabled track is
     * detached explicitly, not just left alone.
     */
    public void publishLocalStream(boolean openAudio, boolean openVideo) {
        if (mRecorder.isPublishing()) {
            return;
        }
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
        cameraView.setVisibility(View.VISIBLE);
        mRecorder.setPreview(cameraView);

        mRecorder.publish();
        isAudioOn = openAudio;
        isVideoOn = openVideo;

        if (isAudioOn) {
            mRecorder.attachAudio();
        } else {
            mRecorder.detachAudio();
        }
        if (isVideoOn) {
            mRecorder.attachVideo();
        } else {
            mRecorder.detachVideo();
        }
        iRouter.setObjectByKey(EventKey.LocalAVState, new LastLocalAVStateModel(isAudioOn, isVideoOn));
    }

    /**
     * Applies a camera switch to the own tile: camera view and placeholder swap, the video view
     * stays hidden, and the screenshot timer restarts so it captures the camera when on and the
     * placeholder when off.
     */
    private void setRecorderOn(boolean on) {
        this.isVideoOn = on;
        showMenu(on);
        videoView.setVisibility(View.GONE);
        cameraView.setVisibility(on ? View.VISIBLE : View.GONE);
        placeHolderContainer.setVisibility(on ? View.GONE : View.VISIBLE);
        ivPlaceholder.setVisibility(on ? View.GONE : View.VISIBLE);
        ivPlaceholder.setSelected(on);
        iRouter.setObjectByKey(EventKey.LocalAVState,  new LastLocalAVStateModel(isAudioOn, isVideoOn));
        // 摄像头开关后重新开始定时截图：开着截摄像头画面，关着截占位图
        stopVideoScreenshot();
        takeVideoScreenshot();
    }

    /**
     * Stops publishing for the own tile only; the null check covers repeated teardown.
     */
    private void closeLocalAV() {
        if (isLocalVideo()) {
            if (mRecorder != null) {
                mRecorder.stopPublishing();
            }
        }
    }

    /**
     * Hides the camera preview and plays the remote video into the video view, keyed by media id.
     */
    public void playRemoteStream() {
        if (cameraView.getVisibility() == View.VISIBLE) {
            cameraView.setVisibility(View.GONE);
        }
        videoView.setVisibility(View.VISIBLE);
        streamVideo(getMediaId());
    }

    public void playRemoteAudioStream() {
        streamAudio(getMediaId());
    }

    public void playRemoteStreamClose() {
        stopStreaming(getMediaId());
    }

    /**
     * The spinner starts before playback and is hidden by LoadingListener when the player reports
     * this media ready, or by stopStreaming.
     */
    private void streamVideo(String mediaId) {
        showLoading();
        mPlayer.playVideo(mediaId, videoView);

    }

    private void streamAudio(String mediaId) {
        mPlayer.playAudio(mediaId);
    }

    /**
     * The spinner is hidden first so a stream closed before it became ready leaves no spinner
     * behind.
     */
    private void stopStreaming(String mediaId) {
        // 停止视频加载动画
        hideLoading();
        mPlayer.playAVClose(mediaId);
    }

    /**
     * The player listener and the rotation animation are created once per window and reused across
     * later loads.
     */
    private void showLoading() {
        if (loadingListener == null) {
            loadingListener = new LoadingListener(this);
            mPlayer.addPlayerListener(loadingListener);
        }
        $.id(R.id.item_speak_speaker_loading_container).visible();
        if (loadingViewAnimation == null) {
            loadingViewAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.live_video_loading);
            loadingViewAnimation.setInterpolator(new LinearInterpolator());
        }
        $.id(R.id.item_speak_speaker_loading_img).view().startAnimation(loadingViewAnimation);
    }

    /**
     * Cancels the shared animation and clears it from the image so the next showLoading starts it
     * fresh.
     */
    private void hideLoading() {
        $.id(R.id.item_speak_speaker_loading_container).gone();
        if (loadingViewAnimation != null) {
            loadingViewAnimation.cancel();
        }
        $.id(R.id.item_speak_speaker_loading_img).view().clearAnimation();
    }

    /**
     * Video off: show the camera-off placeholder and hide the audio-only one. Video on and closed
     * from this side: show the audio-only placeholder. Video on and playing: hide the whole
     * container.
     */
    private void changePlaceHolder() {
        ivPlaceholder.setVisibility(isVideoOn ? View.GONE : View.VISIBLE);
        ivPlaceholder.setSelected(isVideoOn);
        if (isVideoOn) {
            if (isVideoRemoteClose) {
                placeHolderContainer.setVisibility(View.VISIBLE);
                ivPlaceholderOnlyAudio.setVisibility(View.VISIBLE);
            } else {
                placeHolderContainer.setVisibility(View.GONE);
            }
        } else {
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        }
    }

    public void setMenuState(boolean selected) {
        ivMenu.setSelected(selected);
    }

    /**
     * A window counts as destroyed once iRouter is null.
     */
    public boolean isDestroyed() {
        return iRouter == null;
    }

    public void setDrawAuthOn(boolean drawAuthOn) {
        isDrawAuthOn = drawAuthOn;
        ivDrawAuth.setVisibility(drawAuthOn ? View.VISIBLE : View.GONE);
    }

    public boolean isDrawAuthOn() {
        return isDrawAuthOn;
    }

    public void setPPTAuthOn(boolean PPTAuthOn) {
        isPPTAuthOn = PPTAuthOn;
        ivPPTAuth.setVisibility(PPTAuthOn ? View.VISIBLE : View.GONE);
    }

    public boolean isPPTAuthOn() {
        return isPPTAuthOn;
    }

    public void setBottomVisibility(int visibility) {
        clBottom.setVisibility(visibility);
    }

    /**
     * Subscriptions are disposed before local publishing stops, so no callback acts on the
     * recorder during teardown; player and recorder are set to null only after that.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        closeLocalAV();
        if (applicationObserver != null) {
            applicationObserver.onDestroy();
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(applicationObserver);
            applicationObserver = null;
        }
        mPlayer = null;
        mRecorder = null;
        upLossRateQueue.clear();
        downLinkLossRateQueue.clear();
        super.onDestroy();
    }

    /**
     * Turns the stored relative touch point back into screen coordinates using the window's
     * current location.
     */
    public int[] getMenuPosition() {
        return new int[]{currentX + getWindowPosition()[0],
                currentY + getWindowPosition()[1]};
    }

    /**
     * Returns {0, 0} when the window has no view.
     */
    public int[] getWindowPosition() {
        int[] pos = new int[2];
        if (getView() != null) {
            getView().getLocationOnScreen(pos);
        }
        return pos;
    }

    /**
     * Records whether the menu would be allowed, but the menu icon itself is always hidden here.
     */
    public void showMenu(boolean show) {
        this.isShowMenu = show;
        ivMenu.setVisibility(View.GONE);
    }

    /**
     * Only main-camera tiles open the menu. A second tap emits a no-argument menu model and clears
     * selection. Otherwise the touch point is stored relative to the window (touch 500,300 on a
     * window at 400,200 gives 100,100) and the menu model carries the absolute point.
     */
    public void showMenu(int x, int y) {
        if (iMediaModel.getMediaSourceType() != LPConstants.MediaSourceType.MainCamera) {
            return;
        }
        if (ivMenu.isSelected()) {
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel());
            setMenuState(false);
        } else {
            currentX = x - getWindowPosition()[0];
            currentY = y - getWindowPosition()[1];
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel(this, x, y, true));
            setMenuState(true);
        }
    }

    public boolean isShowMenu() {
        return isShowMenu;
    }

    /**
     * Leaves only the signal icon and the network tip visible, hiding the name and the mic icon.
     */
    public void showOnlyNetworkTip() {
        ivSignal.setVisibility(View.VISIBLE);
        $.id(R.id.window_video_network_tips).visible();
        $.id(R.id.window_video_name).visibility(View.GONE);
        $.id(R.id.window_video_mic).visibility(View.GONE);
    }

    public boolean isOverlay() {
        return isOverlay;
    }

    public void setName(String name) {
        $.id(R.id.window_video_name).text(name);
    }

    /**
     * Reads back whatever setName last wrote to the name view.
     */
    public String getName() {
        return ((TextView) $.id(R.id.window_video_name).view()).getText().toString();
    }

    public void setNameVisibility(boolean visibility) {
        $.id(R.id.window_video_name).visibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast requires a plain color background, which setGroupColor sets; with no background it
     * returns 0.
     */
    public int getGroupColor() {
        ColorDrawable drawable = (ColorDrawable) $.id(R.id.window_video_view_group).view().getBackground();
        return drawable != null ? drawable.getColor() : 0;
    }

    /**
     * Throws if called before setMediaModel, since it reads iMediaModel directly.
     */
    public IUserModel getUserModel() {
        return iMediaModel.getUser();
    }

    /**
     * Switches a remote tile between audio-only and full playback: it toggles the placeholders and
     * the video view, then restarts the stream with only audio or with video.
     */
    public void setVideoRemoteClose(boolean close) {
        this.isVideoRemoteClose = close;
        placeHolderContainer.setVisibility(isVideoRemoteClose ? View.VISIBLE : View.GONE);
        ivPlaceholderOnlyAudio.setVisibility(isVideoRemoteClose ? View.VISIBLE : View.GONE);
        videoView.setVisibility(isVideoRemoteClose ? View.GONE : View.VISIBLE);
        if (close) {
            // 关闭视频，拉取音频
            stopStreaming(getUserId());
            streamAudio(getUserId());
        } else {
            stopStreaming(getUserId());
            streamVideo(getUserId());
        }
    }

    public boolean isVideoRemoteClose() {
        return isVideoRemoteClose;
    }

    private ApplicationObserver applicationObserver;

    /**
     * Pauses local capture when the app goes to background and restores on resume only the tracks
     * the pause itself detached, which the two flags remember.
     */
    class ApplicationObserver implements LifecycleObserver {
        Disposable resumeTimerDisposable;
        private boolean videoPausedByBackground;
        private boolean audioPausedByBackground;

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            LPRxUtils.dispose(resumeTimerDisposable);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        protected void onPause() {
            // Only the local tile reacts. Each attached track is detached and remembered, and
            // publishing stops.
            if (isLocalVideo() && mRecorder != null) {
                LPLogger.d(TAG, "onAppBackground: disable own av......");
                if (mRecorder.isVideoAttached()) {
                    mRecorder.detachVideo();
                    videoPausedByBackground = true;
                }
                if (mRecorder.isAudioAttached()) {
                    mRecorder.detachAudio();
                    audioPausedByBackground = true;
                }
                if (mRecorder.isPublishing()) {
                    mRecorder.stopPublishing();
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        protected void onResume() {
            LPLogger.d(TAG, "onAppBackground : onResume");
            if (isLocalVideo() && mRecorder != null) {
                // Audio is restored right away, republishing first if needed.
                if (audioPausedByBackground) {
                    audioPausedByBackground = false;
                    if (!mRecorder.isPublishing()) {
                        mRecorder.publish();
                    }
                    if (!mRecorder.isAudioAttached()) {
                        mRecorder.attachAudio();
                    }
                }

                // Video comes back after a 300 ms timer, with the preview reattached to the camera
                // view before publishing and attaching video.
                resumeTimerDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (videoPausedByBackground) {
                                videoPausedByBackground = false;
                                mRecorder.setPreview(cameraView);
                                if (!mRecorder.isPublishing()) {
                                    mRecorder.publish();
                                }
                                if (!mRecorder.isVideoAttached()) {
                                    mRecorder.attachVideo();
                                }
                            }
                        });
            }
        }
    }


    /**
     * Static, and holds the window only through a WeakReference, so registering it with the player
     * does not keep a destroyed window reachable.
     */
    public static class LoadingListener implements LPPlayerListener {
        private WeakReference<VideoWindow> videoWindowWeakReference;

        public LoadingListener(VideoWindow window) {
            videoWindowWeakReference = new WeakReference<>(window);
        }

        @Override
        public void onReadyToPlay(String mediaId) {
            VideoWindow window = videoWindowWeakReference.get();
            // The player reports readiness for every stream, so the spinner is hidden only for
            // this window's media id and only while its view exists.
            if (window != null && window.getView() != null && TextUtils.equals(mediaId, window.getMediaId())) {
                window.hideLoading();
            }
        }

        @Override
        public void onPlayVideoSuccess(String mediaId) {

        }

        @Override
        public void onPlayAudioSuccess(String mediaId) {

        }

        @Override
        public void onPlayClose(String mediaId) {
        }

    }

}
