/*
 * Lists what callers may do with an entered room: read room and user facts, ask for class start or
 * cloud recording, subscribe to server events as Observables, reach the recorder, player and view
 * models, and leave with quitRoom.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.listener.OnRoomErrorListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPPresenterLossRateModel;
import com.baijiayun.livecore.models.LPUploadScreenshotModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;

/**
 * 已进入的直播间，由 LiveRoomImpl.enterRoom 得到。
 */
public interface LiveRoom {
    long getRoomId();

    LPConstants.LPRoomType getRoomType();

    LPConstants.SmallClassTemplateType getSmallClassTemplateType();

    /** 当前的房间布局 */
    LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe();

    IUserModel getCurrentUser();

    IUserModel getPresenterUser();

    LPPartnerConfig getPartnerConfig();

    /**
     * isTeacher excludes assistants; isTeacherOrAssistant covers both roles.
     */
    boolean isTeacher();

    boolean isTeacherOrAssistant();

    boolean isClassStarted();

    /** 老师上课 */
    void requestClassStart();

    /** 老师上课时发出 true */
    Observable<Boolean> getObservableOfClassStart();

    /** 云端录制：start 开始新的录制（丢弃暂停的那段），pause 暂停，continue 继续当前录制 */
    void requestCloudRecord(String action);

    /** 房间应答的云端录制状态 */
    Observable<LPCloudRecordModel> getObservableOfCloudRecord();

    String getWebRTCToken();

    LPRecorder getRecorder();

    LPPlayer getPlayer();

    /**
     * May be null when read before the room has finished entering, as in LiveRoomImpl.
     */
    LPSpeakQueueViewModel getSpeakQueueVM();

    ToolBoxVM getToolBoxVM();

    ShapeVM getShapeVM();

    /**
     * Takes each upload field as a separate argument and returns the server's reply as an
     * Observable.
     */
    Observable<LPUploadScreenshotModel> uploadScreenshot(String token, String roomId, String userId, String userName,
                                                         String userNumber, int userType, int position, int index, String base64Image);

    Observable<LPPresenterLossRateModel> getObservableOfLPPresenterLossRate();

    /**
     * Receives errors that no launch listener is waiting for.
     */
    void setOnRoomErrorListener(OnRoomErrorListener listener);

    /**
     * Ends the session; in LiveRoomImpl a second call does nothing.
     */
    void quitRoom();
}
