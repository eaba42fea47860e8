/*
 * Builds the blackboard window from the WhiteboardView that onCreateView makes. The constructor
 * then connects that view to the room's ShapeVM in both directions: outgoing shapes go through a
 * send listener set on the view, and incoming ones through a receiver added to the ShapeVM. Each
 * listener is given the window itself, together with the bitmapShapes list kept on it.
 */
package com.baijiayun.groupclassui.window.blackboard;

import android.content.Context;
import android.view.View;

import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑板窗口：文档 "0" 的白板。本地画的图形经 BlackImageSendListener 发给房间，
 * 房间里的图形经 BlackImageShapeReceiver 画到白板上
 */
public class BlackImageWindow extends BaseWindow {

    WhiteboardView whiteboardView;
    ShapeVM shapeVM;
    // 已收到的图片图形（位图由 Glide 异步加载）
    final List<Shape> bitmapShapes = new ArrayList<>();

    public BlackImageWindow(Context context) {
        super(context);
        // 触摸用于在白板上画图，不拖动窗口
        getView().setOnTouchListener(null);
        shapeVM = iRouter.getLiveRoom().getShapeVM();
        whiteboardView.setShapeSendListener(new BlackImageSendListener(this));
        shapeVM.addShapeReceiverListener(new BlackImageShapeReceiver(this));
    }

    @Override
    protected View onCreateView(Context context) {
        whiteboardView = new WhiteboardView(context);
        return whiteboardView;
    }
}
