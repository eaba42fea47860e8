package com.baijiayun.groupclassui.window.blackboard;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;

/**
 * Glide target for one image within a full redraw. It shares the list with its siblings, and
 * whichever callback sees the list complete draws everything.
 */
class AllShapesBitmapTarget extends SimpleTarget<Bitmap> {
    final BlackImageShapeReceiver owner;
    final ArrayList shapes;
    final LPResRoomShapeMultipleModel model;
    final Shape shape;

    AllShapesBitmapTarget(BlackImageShapeReceiver owner, Shape shape, ArrayList shapes, LPResRoomShapeMultipleModel model) {
        this.owner = owner;
        this.shape = shape;
        this.shapes = shapes;
        this.model = model;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        ((BitmapShape)this.shape).setBitmap(bitmap);
        // Posting to the view's queue runs the check after the current frame. Once the window is
        // destroyed, getView is null and nothing is drawn.
        if (this.owner.window.getView() != null) {
            this.owner.window.getView().post(() -> {
                // draw all once every shape in the list has been collected
                if (this.shapes.size() == this.model.shapeList.size()) {
                    this.owner.window.whiteboardView.onShapeAll(this.shapes);
                }

            });
        }

    }
}
