/*
 * Gives room modules one place to reach shared room state and services. LiveRoomImpl implements it
 * together with LiveRoom and hands itself to each view model it builds.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.listener.OnRoomErrorListener;
import com.baijiayun.livecore.models.LPEnterRoomConfig;
import com.baijiayun.livecore.models.LPMasterInfoModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.wrapper.impl.LPAVManager;

import io.reactivex.subjects.PublishSubject;

/**
 * 一个房间内各模块共用的上下文：房间信息、当前用户、房间服务器、音视频与各 ViewModel。
 */
public interface LPSDKContext {
    LPRoomInfo getRoomInfo();

    /**
     * Declared as LPUserModel, while LiveRoom.getCurrentUser declares IUserModel; LiveRoomImpl
     * satisfies both with one method.
     */
    LPUserModel getCurrentUser();

    LPPartnerConfig getPartnerConfig();

    /**
     * In LiveRoomImpl, room info and master info are read out of this reply.
     */
    LPResRoomLoginModel getRoomLoginModel();

    LPMasterInfoModel getMasterInfo();

    LPEnterRoomConfig getEnterRoomConfig();

    LPRoomServer getRoomServer();

    LPAVManager getAVManager();

    LPGlobalViewModel getGlobalVM();

    LPMediaViewModel getMediaVM();

    boolean isAudition();

    boolean isTeacherOrAssistant();

    /**
     * Returns whichever listener setOnRoomErrorListener last set, or else the logging default.
     */
    OnRoomErrorListener getRoomErrorListener();

    /** 断线重连后再次登录成功时发出重新登录的次数 */
    PublishSubject<Integer> getReLoginPublishSubject();
}
