/*
 * Syncs whiteboard shapes with the room server. start subscribes once for each shape message type,
 * switches to the main thread, and calls every registered listener in turn. Outgoing methods send
 * shape models as trigger messages. Adding a listener also requests the full shape set, and the
 * reply reaches every listener, not just the new one.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 白板图形同步：本地图形发到房间，房间的图形事件在主线程交给各监听者。
 */
public class ShapeVM extends LPBaseViewModel {

    /**
     * Callbacks arrive on the main thread from the subscriptions made in start. shape_add is
     * delivered as updateShapeInfo, not appendShape.
     */
    public interface LPShapeReceiverListener {
        void appendShape(LPResRoomShapeSingleModel model);

        void deleteAllShape(LPMockClearCacheModel model);

        void deleteAllShape(LPResRoomShapeDelModel model);

        void deleteShape(LPResRoomShapeDelModel model);

        void drawAllShape(LPResRoomShapeMultipleModel model);

        void updateShape(LPResRoomShapeMultipleModel model);

        void updateShapeInfo(LPResRoomShapeSingleModel model);
    }

    /**
     * Copy-on-write means each dispatch iterates a snapshot, so a listener added during a dispatch
     * takes effect from the next message.
     */
    private final List<LPShapeReceiverListener> listeners = new CopyOnWriteArrayList<>();

    public ShapeVM(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    private LPRoomServer server() {
        return getLPSDKContext().getRoomServer();
    }

    private <T> void on(Class<T> clazz, String messageType, Consumer<T> dispatch) {
        // Subscriptions go into compositeDisposable, so destroy stops all dispatch.
        compositeDisposable.add(server().getObservableOf(clazz, messageType)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(dispatch));
    }

    @Override
    public void start() {
        on(LPResRoomShapeSingleModel.class, "shape_add", m -> listeners.forEach(l -> l.updateShapeInfo(m)));
        on(LPResRoomShapeSingleModel.class, "shape_append", m -> listeners.forEach(l -> l.appendShape(m)));
        on(LPResRoomShapeMultipleModel.class, "shape_update", m -> listeners.forEach(l -> l.updateShape(m)));
        on(LPResRoomShapeMultipleModel.class, "shape_all_res", m -> listeners.forEach(l -> l.drawAllShape(m)));
        on(LPResRoomShapeDelModel.class, "shape_del", m -> listeners.forEach(l -> {
            // A null or empty shapeId means the whole page was cleared; any other value deletes
            // one shape.
            if (m.shapeId == null || m.shapeId.isEmpty()) l.deleteAllShape(m);
            else l.deleteShape(m);
        }));
    }

    /** 新的监听者先收到房间里已有的全部图形 */
    public void addShapeReceiverListener(LPShapeReceiverListener listener) {
        listeners.add(listener);
        // The request follows the add so the reply reaches this listener. start must already have
        // run, or no subscriber handles shape_all_res.
        server().send("shape_all_req", null);
    }

    public void requestShapeAdd(LPResRoomShapeSingleModel model, int index) {
        JsonObject json = LPJsonUtils.toJsonObject(model);
        // index and user_id are added to the serialized model, and the user id is read from the
        // current user at send time.
        json.addProperty("index", index);
        json.addProperty("user_id", getLPSDKContext().getCurrentUser().getUserId());
        server().send("shape_add_trigger", json);
    }

    public void requestShapeAppend(LPResRoomShapeSingleModel model) {
        server().send("shape_append_trigger", model);
    }

    public void requestShapeUpdate(LPResRoomShapeMultipleModel model) {
        server().send("shape_update_trigger", model);
    }

    /** 激光笔只转发给其他人，不保存 */
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel model) {
        server().send("shape_laser_trigger", model);
    }

    /**
     * @param all true 时清空该页
     */
    public void eraseShape(LPResRoomShapeDelModel model, boolean all) {
        // Clearing shapeId changes the caller's model, and a null shapeId is what routes a
        // shape_del to deleteAllShape in start.
        if (all) model.shapeId = null;
        server().send("shape_del_trigger", model);
    }
}
