/*
 * Event hub shared by the room UI: gives the live room, one subject per EventKey and per
 * EventCode, and stores values keyed by EventKey.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 小班课界面的事件总线：持有房间，按 key 分发事件
 */
public interface IRouter {

    LiveRoom getLiveRoom();

    Subject<Object> getSubjectByKey(EventKey key);

    PublishSubject<Object> getPublishSubjectByKey(EventCode code);

    void setObjectByKey(EventKey key, Object value);
}
