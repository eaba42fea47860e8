package com.baijiayun.groupclassui.global;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.ToastCompat;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 小班课界面：进入房间后在两层里放黑板、每个用户的视频窗口和菜单窗口
 */
public class GroupClassActivity extends AppCompatActivity {

    private static final int TILE_WIDTH = 320, TILE_HEIGHT = 240;

    private final Router router = new Router();
    private final Map<String, VideoWindow> videoWindows = new LinkedHashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private WindowLayer mainLayer, topLayer;
    private View videoMenu;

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
        content.addView(topLayer);
        setContentView(content);
        // TODO enter the room through the live core, then onRoomEntered
    }

    private void onRoomEntered(LiveRoom liveRoom) {
        router.liveRoom = liveRoom;
        BlackImageWindow blackboard = new BlackImageWindow(this);
        addWindow(mainLayer, blackboard, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, TILE_HEIGHT);
        BaseWindow menu = liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE
                ? new LeftMenuWindow(this) : new BottomMenuWindow(this);
        addWindow(topLayer, menu, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, TILE_HEIGHT);

        videoMenu = LayoutInflater.from(this).inflate(R.layout.bjy_group_video_menu, topLayer, false);
        videoMenu.setVisibility(View.GONE);
        topLayer.addView(videoMenu);

        disposables.add(router.getSubjectByKey(EventKey.ShowVideoMenu).ofType(VideoMenuControlModel.class)
                .subscribe(this::showVideoMenu));
        disposables.add(router.getSubjectByKey(EventKey.NetworkTipsDialog).ofType(String.class)
                .subscribe(tip -> ToastCompat.showToast(this, tip, Toast.LENGTH_SHORT)));

        // TODO own media model, remote media, hands up from the live core
    }

    private void addWindow(WindowLayer layer, BaseWindow window, int width, int height, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        window.getView().setLayoutParams(params);
        layer.addWindow(window);
    }

    /** 一个用户一个视频窗口，依次排在顶部 */
    private VideoWindow addVideoWindow(IMediaModel media) {
        VideoWindow window = new VideoWindow(this);
        window.setMediaModel(media);
        addWindow(mainLayer, window, TILE_WIDTH, TILE_HEIGHT, videoWindows.size() * TILE_WIDTH, 0);
        videoWindows.put(media.getMediaId(), window);
        return window;
    }

    /** 远端用户的音视频开关变化：新建、更新或关闭其视频窗口 */
    private void onRemoteMedia(IMediaModel media) {
        VideoWindow window = videoWindows.get(media.getMediaId());
        if (window == null) {
            if (!media.isVideoOn() && !media.isAudioOn()) {
                return;
            }
            window = addVideoWindow(media);
            if (media.isVideoOn()) {
                window.playRemoteStream();
            } else {
                window.playRemoteAudioStream();
            }
        } else if (!media.isVideoOn() && !media.isAudioOn()) {
            window.playRemoteStreamClose();
            videoWindows.remove(media.getMediaId());
            window.onDestroy();
        } else {
            window.setAudioOn(media.isAudioOn());
            window.setVideoOn(media.isVideoOn());
            window.changeVideoState(media);
        }
    }

    /**
     * 视频菜单：自己的窗口开关本地摄像头、麦克风；老师、助教开关远端用户的摄像头、麦克风
     */
    private void showVideoMenu(VideoMenuControlModel model) {
        VideoWindow window = model.videoWindow;
        if (!model.show || !(window.isLocalVideo() || router.liveRoom.isTeacherOrAssistant())) {
            videoMenu.setVisibility(View.GONE);
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoMenu.getLayoutParams();
        int[] layerPos = new int[2];
        topLayer.getLocationOnScreen(layerPos);
        params.leftMargin = model.x - layerPos[0];
        params.topMargin = model.y - layerPos[1];
        videoMenu.setLayoutParams(params);
        videoMenu.setVisibility(View.VISIBLE);
        QueryPlus $ = QueryPlus.with(videoMenu);
        $.id(R.id.video_menu_camera).clicked(v -> {
            if (window.isLocalVideo()) {
                router.getPublishSubjectByKey(EventCode.AttachVideo).onNext(!window.isVideoOn());
            } else {
                router.liveRoom.getSpeakQueueVM().controlRemoteSpeak(window.getUserId(), !window.isVideoOn(), window.isAudioOn());
            }
            closeVideoMenu(window);
        });
        $.id(R.id.video_menu_mic).clicked(v -> {
            if (window.isLocalVideo()) {
                router.getPublishSubjectByKey(EventCode.AttachAudio).onNext(!window.isAudioOn());
            } else {
                router.liveRoom.getSpeakQueueVM().controlRemoteSpeak(window.getUserId(), window.isVideoOn(), !window.isAudioOn());
            }
            closeVideoMenu(window);
        });
    }

    private void closeVideoMenu(VideoWindow window) {
        videoMenu.setVisibility(View.GONE);
        window.setMenuState(false);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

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
            Subject<Object> subject = subjects.get(key);
            if (subject == null) {
                subject = PublishSubject.create().toSerialized();
                subjects.put(key, subject);
            }
            return subject;
        }

        @Override
        public PublishSubject<Object> getPublishSubjectByKey(EventCode code) {
            PublishSubject<Object> subject = publishSubjects.get(code);
            if (subject == null) {
                subject = PublishSubject.create();
                publishSubjects.put(code, subject);
            }
            return subject;
        }

        @Override
        public void setObjectByKey(EventKey key, Object value) {
            objects.put(key, value);
        }
    }
}
