/*
 * Glide target for one image shape from a single-shape event: once the bitmap arrives, and only
 * while the window still has a router, it sets the bitmap on the shape, publishes the window's
 * current image list on the BitmapShapeList subject and adds the shape to the whiteboard.
 */
package com.baijiayun.groupclassui.window.blackboard;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

class ShapeBitmapTarget extends SimpleTarget<Bitmap> {
    final Shape shape;
    final BlackImageShapeReceiver owner;

    ShapeBitmapTarget(BlackImageShapeReceiver owner, Shape shape) {
        this.owner = owner;
        this.shape = shape;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (this.owner.window.iRouter != null) {
            ((BitmapShape)this.shape).setBitmap(bitmap);
            this.owner.window.iRouter.getSubjectByKey(EventKey.BitmapShapeList).onNext(this.owner.window.bitmapShapes);
            this.owner.window.whiteboardView.onShapeAdd(this.shape);
        }

    }
}
