package com.baijiayun.groupclassui.window.blackboard;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.List;

/**
 * Glide target for one image within a full redraw. It shares the list and the images still
 * loading with its siblings, and the callback that sees no image loading draws everything.
 */
class AllShapesBitmapTarget extends SimpleTarget<Bitmap> {
    final BlackImageShapeReceiver owner;
    final List<Shape> shapes;
    final List<Shape> loading;
    final Shape shape;

    AllShapesBitmapTarget(BlackImageShapeReceiver owner, Shape shape, List<Shape> shapes, List<Shape> loading) {
        this.owner = owner;
        this.shape = shape;
        this.shapes = shapes;
        this.loading = loading;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        ((BitmapShape)this.shape).setBitmap(bitmap);
        this.loading.remove(this.shape);
        // Posting to the view's queue runs the check after the current frame. Once the window is
        // destroyed, getView is null and nothing is drawn.
        if (this.owner.window.getView() != null) {
            this.owner.window.getView().post(() -> {
                // draw all once every image in the list has loaded
                if (this.loading.isEmpty()) {
                    this.owner.window.whiteboardView.onShapeAll(this.shapes);
                }

            });
        }

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // an image that fails to load stays empty and does not hold back the others
        onResourceReady(null, null);
    }
}
