/*
 * Runs one room session from connect to quit. enterRoom subscribes to login, connection and
 * class-start events, then connects, and every connect is followed by a login request. Only the
 * first successful login builds the media manager and view models and reports success; later ones
 * refresh loginModel and emit a re-login count. A drop before any login fails the launch, while a
 * drop after one schedules a reconnect.
 */
package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.OnRoomErrorListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPEnterRoomConfig;
import com.baijiayun.livecore.models.LPMasterInfoModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPPresenterLossRateModel;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.LPUploadScreenshotModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPAVManager;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * 直播间：连接房间服务器并登录，登录成功后建立音视频与各 ViewModel；断线后自动重连并重新登录。
 */
public class LiveRoomImpl implements LiveRoom, LPSDKContext {
    private static final String TAG = "LiveRoomImpl";
    /**
     * Delay before reconnecting after a drop; drops before the first login are never retried.
     */
    private static final long RECONNECT_DELAY_MS = 1000;

    private final Context context;
    private final LPEnterRoomConfig enterRoomConfig;
    private final LPRoomServer roomServer = new LPRoomServer();
    /**
     * Emits re-login counts; as a PublishSubject it replays nothing to subscribers that join late.
     */
    private final PublishSubject<Integer> reLoginSubject = PublishSubject.create();
    /**
     * Holds the event subscriptions and any pending reconnect timer, so quitRoom cancels them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LPLaunchListener launchListener;
    /**
     * The default handler only logs code and message until setOnRoomErrorListener replaces it.
     */
    private OnRoomErrorListener roomErrorListener = error -> LPLogger.e(TAG, error.getCode() + " " + error.getMessage());
    /**
     * Null until the first successful login, so every getter that dereferences it throws
     * NullPointerException before then.
     */
    private LPResRoomLoginModel loginModel;
    private int loginTimes;
    private boolean classStarted;
    private boolean quit;

    private LPAVManager avManager;
    private LPGlobalViewModel globalVM;
    private LPMediaViewModel mediaVM;
    private LPSpeakQueueViewModel speakQueueVM;
    private LPToolBoxViewModel toolBoxVM;
    private ShapeVM shapeVM;

    private LiveRoomImpl(Context context, LPEnterRoomConfig enterRoomConfig) {
        // Only the application context is kept, not the passed context itself, such as an
        // Activity.
        this.context = context.getApplicationContext();
        this.enterRoomConfig = enterRoomConfig;
    }

    /**
     * Returns at once with a room still connecting; the outcome reaches listener later, on the
     * main thread.
     */
    public static LiveRoomImpl enterRoom(Context context, LPEnterRoomConfig config, LPLaunchListener listener) {
        LiveRoomImpl room = new LiveRoomImpl(context, config);
        room.enterRoom(listener);
        return room;
    }

    private void enterRoom(LPLaunchListener listener) {
        launchListener = listener;
        // All subscriptions are in place before connect runs, and all observe on the main thread,
        // so onLogin, onConnectChanged and the class-start flag run on one thread.
        disposables.add(roomServer.getObservableOfLogin().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLogin));
        disposables.add(roomServer.getConnectSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onConnectChanged));
        disposables.add(roomServer.getObservableOf(JsonObject.class, "class_start").observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> classStarted = true));
        roomServer.connect(enterRoomConfig.roomServerUrl);
    }

    private void onConnectChanged(boolean connected) {
        // Once the room has quit, late connection changes start no login or reconnect.
        if (quit) return;
        // Each connect, whether the first or after a reconnect, is followed by a login request.
        if (connected) {
            // 重新登录时沿用服务器分配的用户 id
            roomServer.requestLogin(enterRoomConfig.roomId, loginModel != null ? loginModel.user : enterRoomConfig.user);
        } else if (loginModel == null) {
            // Dropped before any login: the launch fails with code -1 and the room quits.
            launchError(new LPError(-1L, "无法连接房间服务器"));
        } else {
            // Dropped after a login: retry after RECONNECT_DELAY_MS. The timer fires on RxJava's
            // computation scheduler, so reconnect runs off the main thread; quit is rechecked in
            // case quitRoom ran during the wait.
            disposables.add(Observable.timer(RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS)
                    .subscribe(t -> {
                        if (!quit) roomServer.reconnect();
                    }));
        }
    }

    private void onLogin(LPResRoomLoginModel res) {
        // A non-zero code fails the login; for example, code 5 with message m becomes LPError(5,
        // m), and loginModel keeps its previous value.
        if (res.code != 0) {
            launchError(new LPError(res.code, res.message));
            return;
        }
        loginModel = res;
        classStarted = res.classStarted;
        loginTimes++;
        // On a re-login, emits the number of logins after the first and builds nothing again; for
        // example, the third successful login emits 2.
        if (loginTimes > 1) {
            reLoginSubject.onNext(loginTimes - 1);
            return;
        }
        // First login only: each object gets this room as context and globalVM and shapeVM are
        // started. The media manager and tool box are built before success is reported, so the
        // listener finds every getter filled.
        globalVM = new LPGlobalViewModel(this);
        mediaVM = new LPMediaViewModel(this);
        speakQueueVM = new LPSpeakQueueViewModel(this);
        shapeVM = new ShapeVM(this);
        globalVM.start();
        shapeVM.start();
        avManager = new LPAVManager(context, this);
        toolBoxVM = new LPToolBoxViewModel(this);
        if (launchListener != null) launchListener.onLaunchSuccess(this);
    }

    private void launchError(LPError error) {
        // Reading and clearing the listener first means each launch listener receives at most one
        // error; later errors go to roomErrorListener.
        LPLaunchListener listener = launchListener;
        launchListener = null;
        // A failure before the first login also quits the room; after one, the room stays up and
        // only reports the error.
        if (loginModel == null) quitRoom();
        if (listener != null) listener.onLaunchError(error);
        else roomErrorListener.onError(error);
    }

    @Override
    public void quitRoom() {
        // A second call returns at once, so launchError and the caller can both call it.
        if (quit) return;
        quit = true;
        // Disposing first stops login, connect and timer callbacks before the objects they touch
        // are torn down; the null checks cover a quit before the first login.
        disposables.dispose();
        if (toolBoxVM != null) toolBoxVM.destroy();
        if (avManager != null) avManager.release();
        if (globalVM != null) globalVM.destroy();
        if (shapeVM != null) shapeVM.destroy();
        roomServer.disconnect();
    }

    //============LiveRoom===========================================================================
    @Override
    public long getRoomId() {
        return loginModel.roomInfo.roomId;
    }

    @Override
    public LPConstants.LPRoomType getRoomType() {
        return loginModel.roomInfo.roomType;
    }

    @Override
    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        return loginModel.roomInfo.templateType;
    }

    @Override
    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe() {
        return loginModel.roomInfo.layoutMode;
    }

    @Override
    public LPUserModel getCurrentUser() {
        return loginModel.user;
    }

    @Override
    public LPUserModel getPresenterUser() {
        return loginModel.presenter;
    }

    @Override
    public LPPartnerConfig getPartnerConfig() {
        return loginModel.partnerConfig;
    }

    @Override
    public boolean isTeacher() {
        return getCurrentUser().type == LPConstants.LPUserType.Teacher;
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return isTeacher() || getCurrentUser().type == LPConstants.LPUserType.Assistant;
    }

    @Override
    public boolean isClassStarted() {
        return classStarted;
    }

    @Override
    public void requestClassStart() {
        // Only a teacher sends the request, with no payload; for others the call does nothing and
        // nothing is reported.
        if (isTeacher()) roomServer.send("class_start_trigger", null);
    }

    @Override
    public Observable<Boolean> getObservableOfClassStart() {
        // Each call builds a new chain that maps every class_start payload to true on the main
        // thread.
        return roomServer.getObservableOf(JsonObject.class, "class_start").map(json -> true)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void requestCloudRecord(String action) {
        // The payload is built for every caller but sent only for a teacher or assistant.
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        if (isTeacherOrAssistant()) roomServer.send("cloud_record_trigger", json);
    }

    @Override
    public Observable<LPCloudRecordModel> getObservableOfCloudRecord() {
        return roomServer.getObservableOf(LPCloudRecordModel.class, "cloud_record")
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public String getWebRTCToken() {
        return loginModel.roomInfo.webRTCToken;
    }

    @Override
    public LPRecorder getRecorder() {
        // Throws NullPointerException before the first login, since avManager is built there;
        // getPlayer behaves the same way.
        return avManager.getRecorder();
    }

    @Override
    public LPPlayer getPlayer() {
        return avManager.getPlayer();
    }

    @Override
    public LPSpeakQueueViewModel getSpeakQueueVM() {
        return speakQueueVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    @Override
    public ShapeVM getShapeVM() {
        return shapeVM;
    }

    @Override
    public Observable<LPUploadScreenshotModel> uploadScreenshot(String token, String roomId, String userId, String userName,
                                                                String userNumber, int userType, int position, int index, String base64Image) {
        // Each argument becomes one JSON property, with base64Image under image. Nothing is sent
        // until the returned Observable is subscribed, each subscription sends again, and take(1)
        // completes it after the first screenshot_upload_res.
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("room_id", roomId);
        json.addProperty("user_id", userId);
        json.addProperty("user_name", userName);
        json.addProperty("user_number", userNumber);
        json.addProperty("user_type", userType);
        json.addProperty("position", position);
        json.addProperty("index", index);
        json.addProperty("image", base64Image);
        // 先订阅应答再发出请求
        return roomServer.getObservableOf(LPUploadScreenshotModel.class, "screenshot_upload_res").take(1)
                .doOnSubscribe(d -> roomServer.send("screenshot_upload_req", json));
    }

    @Override
    public Observable<LPPresenterLossRateModel> getObservableOfLPPresenterLossRate() {
        // Unlike the class-start and cloud-record streams, this one has no observeOn, so it
        // delivers on whatever thread the room server emits.
        return roomServer.getObservableOf(LPPresenterLossRateModel.class, "presenter_loss_rate");
    }

    @Override
    public void setOnRoomErrorListener(OnRoomErrorListener listener) {
        // launchError calls this listener without a null check, so pass a non-null one.
        roomErrorListener = listener;
    }

    //============LPSDKContext=======================================================================
    @Override
    public LPRoomInfo getRoomInfo() {
        return loginModel.roomInfo;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        return loginModel;
    }

    @Override
    public LPMasterInfoModel getMasterInfo() {
        return loginModel.masterInfo;
    }

    @Override
    public LPEnterRoomConfig getEnterRoomConfig() {
        return enterRoomConfig;
    }

    @Override
    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    @Override
    public LPAVManager getAVManager() {
        return avManager;
    }

    @Override
    public LPGlobalViewModel getGlobalVM() {
        return globalVM;
    }

    @Override
    public LPMediaViewModel getMediaVM() {
        return mediaVM;
    }

    @Override
    public boolean isAudition() {
        return loginModel.audition;
    }

    @Override
    public OnRoomErrorListener getRoomErrorListener() {
        return roomErrorListener;
    }

    @Override
    public PublishSubject<Integer> getReLoginPublishSubject() {
        return reLoginSubject;
    }
}
