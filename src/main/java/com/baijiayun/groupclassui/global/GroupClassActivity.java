/*
 * Hosts the small-class room. onCreate stacks two WindowLayers, reads room and user settings from
 * the Intent and enters the room. Only after a successful launch does onRoomEntered place the
 * blackboard, a menu window, the own video tile and the tiles for remote users. Windows talk to
 * the activity through the private Router, whose per-key subjects carry video-menu requests,
 * network tips and the own camera/mic commands. All Rx subscriptions sit in one
 * CompositeDisposable that is disposed before the room is quit.
 */
package com.baijiayun.groupclassui.global;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.layer.WindowLayer;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.blackboard.BlackImageWindow;
import com.baijiayun.groupclassui.window.bottommenu.BottomMenuWindow;
import com.baijiayun.groupclassui.window.bottommenu.LeftMenuWindow;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPEnterRoomConfig;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.ToastCompat;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 小班课界面：进入房间后在两层里放黑板、每个用户的视频窗口和菜单窗口
 */
@Route(path = GroupClassActivity.PATH)
public class GroupClassActivity extends AppCompatActivity {

    public static final String PATH = "/groupclass/room";
    /** 房间服务器地址（ws://…），缺省为设置 group_class_room_server_url */
    public static final String EXTRA_ROOM_SERVER_URL = "room_server_url";
    /**
     * Read as a long extra; if it is missing, room id 0 is used.
     */
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_USER_NUMBER = "user_number";
    public static final String EXTRA_USER_NAME = "user_name";
    /** LPConstants.LPUserType 的名字，缺省 Student */
    public static final String EXTRA_USER_TYPE = "user_type";

    /**
     * Size of one video tile. The tiles form a strip along the top, so the blackboard and the menu
     * window are placed TILE_HEIGHT down.
     */
    private static final int TILE_WIDTH = 160, TILE_HEIGHT = 120;

    /**
     * Exists from construction, but its liveRoom stays null until onRoomEntered sets it.
     */
    private final Router router = new Router();
    /**
     * Video windows keyed by media id. The left margins of the values decide where the next tile
     * goes.
     */
    private final Map<String, VideoWindow> videoWindows = new LinkedHashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The instance returned by enterRoom, which onDestroy quits; onRoomEntered works with the
     * instance handed to the launch callback.
     */
    private LiveRoom liveRoom;
    /**
     * mainLayer holds the blackboard and tiles; topLayer holds the menu window and the video-menu
     * popup.
     */
    private WindowLayer mainLayer, topLayer;
    /**
     * Inflated once in onRoomEntered and then moved to whichever window asks for it.
     */
    private View videoMenu;

    /**
     * Windows may fetch this at any time, but getLiveRoom returns null until the room has been
     * entered.
     */
    public IRouter getRouter() {
        return router;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        mainLayer = new WindowLayer(this);
        topLayer = new WindowLayer(this);
        content.addView(mainLayer);
        // Added second, so the FrameLayout draws topLayer above mainLayer.
        content.addView(topLayer);
        setContentView(content);

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_ROOM_SERVER_URL);
        String type = intent.getStringExtra(EXTRA_USER_TYPE);
        // The type string must match an LPUserType constant name exactly, or valueOf throws
        // IllegalArgumentException; a null type means Student.
        LPUserModel user = new LPUserModel(null, intent.getStringExtra(EXTRA_USER_NUMBER), intent.getStringExtra(EXTRA_USER_NAME),
                type == null ? LPConstants.LPUserType.Student : LPConstants.LPUserType.valueOf(type));
        // Without a URL extra, the server address comes from the string resource.
        LPEnterRoomConfig config = new LPEnterRoomConfig(url != null ? url : getString(R.string.group_class_room_server_url),
                intent.getLongExtra(EXTRA_ROOM_ID, 0), user);
        // On a launch error, the error message is shown as a long toast and the activity finishes
        // without building any windows.
        liveRoom = LiveRoomImpl.enterRoom(this, config, new LPLaunchListener() {
            @Override
            public void onLaunchSuccess(LiveRoom room) {
                onRoomEntered(room);
            }

            @Override
            public void onLaunchError(LPError error) {
                ToastCompat.showToast(GroupClassActivity.this, error.getMessage(), Toast.LENGTH_LONG);
                finish();
            }
        });
    }

    private void onRoomEntered(LiveRoom liveRoom) {
        router.liveRoom = liveRoom;
        BlackImageWindow blackboard = new BlackImageWindow(this);
        // Fills the layer below the tile strip: left 0, top TILE_HEIGHT, so its height is the
        // layer's minus 120.
        addWindow(mainLayer, blackboard, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, TILE_HEIGHT);
        // The one-on-one template gets the left menu and every other template gets the bottom
        // menu; both go at (0, TILE_HEIGHT) on the top layer.
        BaseWindow menu = liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE
                ? new LeftMenuWindow(this) : new BottomMenuWindow(this);
        addWindow(topLayer, menu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, TILE_HEIGHT);

        // Inflating with topLayer as parent but not attached gives it FrameLayout.LayoutParams,
        // which showVideoMenu casts and edits. It stays hidden until it is requested.
        videoMenu = LayoutInflater.from(this).inflate(R.layout.bjy_group_video_menu, topLayer, false);
        videoMenu.setVisibility(View.GONE);
        topLayer.addView(videoMenu);

        // ofType drops payloads of any other type that are posted to the same key.
        disposables.add(router.getSubjectByKey(EventKey.ShowVideoMenu).ofType(VideoMenuControlModel.class)
                .subscribe(this::showVideoMenu));
        disposables.add(router.getSubjectByKey(EventKey.NetworkTipsDialog).ofType(String.class)
                .subscribe(tip -> ToastCompat.showToast(this, tip, Toast.LENGTH_SHORT)));

        // 自己的视频窗口：推流
        LPMediaModel own = new LPMediaModel();
        // Only the user is set on this model, and the cast assumes the current user is an
        // LPUserModel.
        own.user = (LPUserModel) liveRoom.getCurrentUser();
        // The map is still empty here, so the own tile takes left 0.
        addVideoWindow(own).publishLocalStream();
        // 其他用户推流状态变化与举手
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfMediaPublish()
                .filter(media -> !liveRoom.getCurrentUser().equals(media.getUser()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoteMedia));
        // Only teachers and assistants subscribe to raise-hand requests. A request whose media id
        // has no window is ignored.
        if (liveRoom.isTeacherOrAssistant()) {
            disposables.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakApply()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apply -> {
                        VideoWindow window = videoWindows.get(apply.getMediaId());
                        if (window != null) {
                            window.showHandsUpIcon(true);
                        }
                    }));
        }
    }

    /**
     * The window's view carries its size and margins in its layout params, and WindowLayer adds it
     * with those params.
     */
    private void addWindow(WindowLayer layer, BaseWindow window, int width, int height, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        window.getView().setLayoutParams(params);
        layer.addWindow(window);
    }

    /** 一个用户一个视频窗口，排在顶部的第一个空位（关掉的窗口留下的位置先用） */
    private VideoWindow addVideoWindow(IMediaModel media) {
        VideoWindow window = new VideoWindow(this);
        window.setMediaModel(media);
        // Collects the left margins already in use. For tiles at 0 and 320, the loop tries 0,
        // which is taken, then 160, which is free, so the new tile goes in the gap a closed window
        // left.
        Set<Integer> taken = new HashSet<>();
        for (VideoWindow other : videoWindows.values()) {
            taken.add(((FrameLayout.LayoutParams) other.getView().getLayoutParams()).leftMargin);
        }
        int left = 0;
        while (taken.contains(left)) {
            left += TILE_WIDTH;
        }
        addWindow(mainLayer, window, TILE_WIDTH, TILE_HEIGHT, left, 0);
        // Registered after placement, so the new tile's own margin never counts as taken. A
        // repeated media id replaces the earlier map entry.
        videoWindows.put(media.getMediaId(), window);
        return window;
    }

    /** 远端用户的音视频开关变化：新建、更新或关闭其视频窗口 */
    private void onRemoteMedia(IMediaModel media) {
        // Three cases: no window yet and something on; a window and both off; a window and
        // anything else.
        VideoWindow window = videoWindows.get(media.getMediaId());
        if (window == null) {
            // When both audio and video are off and no window exists, nothing is created.
            if (!media.isVideoOn() && !media.isAudioOn()) {
                return;
            }
            window = addVideoWindow(media);
            // Video on means the full stream is played; audio-only means only the audio stream is
            // played.
            if (media.isVideoOn()) {
                window.playRemoteStream();
            } else {
                window.playRemoteAudioStream();
            }
        } else if (!media.isVideoOn() && !media.isAudioOn()) {
            // The window leaves the map before it is destroyed, so its slot is free for the next
            // addVideoWindow.
            window.playRemoteStreamClose();
            videoWindows.remove(media.getMediaId());
            window.onDestroy();
        } else {
            // The flags are set before changeVideoState, so the window updates from the new
            // values.
            window.setAudioOn(media.isAudioOn());
            window.setVideoOn(media.isVideoOn());
            window.changeVideoState(media);
        }
    }

    /**
     * 视频菜单：自己的窗口开关本地摄像头、麦克风；老师、助教开关远端用户的摄像头、麦克风。
     * 窗口按角色算出的 isShowMenu() 允许时才打开，位置为 getMenuPosition()
     */
    private void showVideoMenu(VideoMenuControlModel model) {
        // A no-argument model has show false and returns at the next test before the null window
        // is used.
        VideoWindow window = model.videoWindow;
        // Any close request, or a window whose role rules deny a menu, hides the popup.
        if (!model.show || !window.isShowMenu()) {
            videoMenu.setVisibility(View.GONE);
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoMenu.getLayoutParams();
        int[] layerPos = new int[2];
        int[] menuPos = window.getMenuPosition();
        topLayer.getLocationOnScreen(layerPos);
        // Converts screen coordinates to margins in topLayer. A menu point at (500, 300) on a
        // layer at (0, 80) gives margins 500 and 220.
        params.leftMargin = menuPos[0] - layerPos[0];
        params.topMargin = menuPos[1] - layerPos[1];
        videoMenu.setLayoutParams(params);
        videoMenu.setVisibility(View.VISIBLE);
        // The listeners are set again on every show, replacing the earlier ones, so each click
        // acts on the window the menu was opened for.
        QueryPlus $ = QueryPlus.with(videoMenu);
        $.id(R.id.video_menu_camera).clicked(v -> {
            if (window.isLocalVideo()) {
                // For the own tile, the toggled camera state goes out as a Boolean on AttachVideo.
                // For a remote user, video is flipped and audio left as is.
                router.getPublishSubjectByKey(EventCode.AttachVideo).onNext(!window.isVideoOn());
            } else {
                router.liveRoom.getSpeakQueueVM().controlRemoteSpeak(window.getUserId(), !window.isVideoOn(), window.isAudioOn());
            }
            closeVideoMenu(window);
        });
        $.id(R.id.video_menu_mic).clicked(v -> {
            if (window.isLocalVideo()) {
                // The mirror of the camera button: for the own tile the toggled mic state goes out
                // on AttachAudio, and for a remote user audio is flipped and video left as is.
                router.getPublishSubjectByKey(EventCode.AttachAudio).onNext(!window.isAudioOn());
            } else {
                router.liveRoom.getSpeakQueueVM().controlRemoteSpeak(window.getUserId(), window.isVideoOn(), !window.isAudioOn());
            }
            closeVideoMenu(window);
        });
    }

    /**
     * Clears the window's menu state so it matches the hidden popup.
     */
    private void closeVideoMenu(VideoWindow window) {
        videoMenu.setVisibility(View.GONE);
        window.setMenuState(false);
    }

    @Override
    protected void onDestroy() {
        // Disposed first so that no room event reaches the finishing activity.
        disposables.dispose();
        // 窗口随 ON_DESTROY 销毁（停止推流）之后再退出房间
        super.onDestroy();
        liveRoom.quitRoom();
    }

    /**
     * One per activity. Subjects are created on first request and shared with every later caller
     * of the same key.
     */
    private static class Router implements IRouter {
        private LiveRoom liveRoom;
        private final Map<EventKey, Subject<Object>> subjects = new EnumMap<>(EventKey.class);
        private final Map<EventCode, PublishSubject<Object>> publishSubjects = new EnumMap<>(EventCode.class);
        private final Map<EventKey, Object> objects = new EnumMap<>(EventKey.class);

        @Override
        public LiveRoom getLiveRoom() {
            return liveRoom;
        }

        @Override
        public Subject<Object> getSubjectByKey(EventKey key) {
            // The first request creates the subject and later ones get the same instance, so
            // publishers and subscribers meet. A PublishSubject does not replay, so events posted
            // before a subscribe are missed.
            Subject<Object> subject = subjects.get(key);
            if (subject == null) {
                // Serialized, so onNext calls from several threads are delivered one at a time.
                subject = PublishSubject.create().toSerialized();
                subjects.put(key, subject);
            }
            return subject;
        }

        @Override
        public PublishSubject<Object> getPublishSubjectByKey(EventCode code) {
            PublishSubject<Object> subject = publishSubjects.get(code);
            if (subject == null) {
                // Plain PublishSubject, not serialized, unlike the EventKey subjects.
                subject = PublishSubject.create();
                publishSubjects.put(code, subject);
            }
            return subject;
        }

        @Override
        public void setObjectByKey(EventKey key, Object value) {
            // A later value for the same key replaces the earlier one.
            objects.put(key, value);
        }
    }
}
