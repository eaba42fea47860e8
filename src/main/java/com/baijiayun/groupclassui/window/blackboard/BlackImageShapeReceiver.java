/*
 * Applies shape events from ShapeVM to the black-image window's whiteboard and ignores every event
 * whose docId is not "0". Models are turned into shapes at the whiteboard view's measured size,
 * then drawn, updated, appended or deleted on window.whiteboardView. Image shapes are tracked in
 * window.bitmapShapes and reach the board only after Glide loads their bitmaps, through
 * ShapeBitmapTarget for a single shape and AllShapesBitmapTarget for a full redraw. Deletes and
 * clears keep that list in step with the board.
 */
package com.baijiayun.groupclassui.window.blackboard;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BlackImageShapeReceiver implements ShapeVM.LPShapeReceiverListener {
    final BlackImageWindow window;

    BlackImageShapeReceiver(BlackImageWindow window) {
        this.window = window;
    }

    // shapeIds may hold several ids separated by commas
    private void removeShapes(Whiteboard board, String shapeIds) {
        // Ids are split on commas and empty pieces are skipped, e.g. ",a,b" gives "", "a", "b" and
        // deletes a and b; a string without a comma is used whole.
        if (shapeIds.contains(",")) {
            for (String id : shapeIds.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    board.onShapeDelete(id);
                    removeBitmapShape(id);
                }
            }
        } else {
            board.onShapeDelete(shapeIds);
            removeBitmapShape(shapeIds);
        }
    }

    @Override
    public void appendShape(LPResRoomShapeSingleModel model) {
        if ("0".equals(model.docId)) {
            Shape shape = LPShapeConverter.getShapeFromModel(model.shape, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), 0, 0);
            if (shape != null) {
                // The converted shape must be a DoodleShape or the cast throws; a model that
                // converts to null is ignored.
                window.whiteboardView.onShapeAppend((DoodleShape)shape, model.shape.smooth);
            }
        }
    }

    @Override
    public void deleteAllShape(LPMockClearCacheModel model) {
    }

    @Override
    public void deleteAllShape(LPResRoomShapeDelModel model) {
        if ("0".equals(model.docId)) {
            // The image list is cleared together with the board, so later deletes and
            // BitmapShapeList updates see none of the removed images.
            window.whiteboardView.onShapeClear();
            window.bitmapShapes.clear();
        }
    }

    @Override
    public void deleteShape(LPResRoomShapeDelModel model) {
        if ("0".equals(model.docId)) {
            removeShapes(window.whiteboardView, model.shapeId);
        }
    }

    @Override
    public void drawAllShape(LPResRoomShapeMultipleModel model) {
        if (!"0".equals(model.docId)) {
            return;
        }
        // Non-image shapes go straight into the list. Image shapes are added too, but are drawn
        // only after every image of the list has loaded, through AllShapesBitmapTarget.
        List<Shape> list = new ArrayList<>();
        // Images still waiting for their bitmaps; each AllShapesBitmapTarget shares this list so
        // that the last one to finish can draw.
        List<Shape> loading = new ArrayList<>();
        List<LPShapeModel> lpShapeModels = model.shapeList;
        if (lpShapeModels == null) {
            return;
        }
        // the full redraw replaces the board, and with it the image shapes of earlier events
        window.bitmapShapes.clear();
        // For models [line, image A, image B] the list gets all three and loading gets A and B;
        // nothing is drawn here, and the target whose posted check finds loading empty draws the
        // whole list.
        for (int i = 0, j = lpShapeModels.size(); i < j; i++) {
            LPShapeModel lpShapeModel = lpShapeModels.get(i);
            Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel, this.window.whiteboardView.getMeasuredWidth(), this.window.whiteboardView.getMeasuredHeight(), 0, 0);
            if (shape instanceof BitmapShape) {
                window.bitmapShapes.add(shape);
                list.add(shape);
                loading.add(shape);
                // Glide decodes at the shape's own size truncated to whole pixels, e.g. 120.7
                // becomes 120.
                int width = (int) ((BitmapShape) shape).getWidth();
                int height = (int) ((BitmapShape) shape).getHeight();
                RequestOptions options = new RequestOptions()
                        .override(width, height);

                Glide.with(window.whiteboardView.getContext())
                        .asBitmap()
                        .apply(options)
                        .load(lpShapeModel.url)
                        .into(new AllShapesBitmapTarget(this, shape, list, loading));
            } else if (shape != null) {
                list.add(shape);
            }
        }

        // The immediate draw only happens when the list holds no image shapes. Otherwise drawing
        // waits for the image callbacks.
        if (window.bitmapShapes.isEmpty()) {
            window.whiteboardView.onShapeAll(list);
        }

        // Appended doodle points are applied right away, without waiting for pending images.
        List<LPShapeModel> appendShapeModels = model.shapeAppendList;
        if (appendShapeModels != null) {
            for (int i = 0, j = appendShapeModels.size(); i < j; i++) {
                LPShapeModel lpShapeModel = appendShapeModels.get(i);
                Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), 0, 0);
                if (shape != null) {
                    window.whiteboardView.onShapeAppend((DoodleShape) shape, lpShapeModel.smooth);
                }
            }
        }
    }

    @Override
    public void updateShape(LPResRoomShapeMultipleModel model) {
        if ("0".equals(model.docId)) {
            List<Shape> list = new ArrayList<>();

            for (LPShapeModel lpShapeModel : model.shapeList) {
                Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel, window.whiteboardView.getMeasuredWidth(),
                        window.whiteboardView.getMeasuredHeight(), 0, 0);
                // Models that convert to null are dropped, and the rest are updated on the board
                // in one call.
                if (shape != null) {
                    list.add(shape);
                }
            }

            window.whiteboardView.onShapesUpdate(list);
        }
    }

    @Override
    public void updateShapeInfo(LPResRoomShapeSingleModel model) {
        // When the event came from the current user a ClearToolbarWindow event is published; this
        // check runs before the docId filter, so it fires for any document.
        if (model.userId.equals(window.iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            window.iRouter.getSubjectByKey(EventKey.ClearToolbarWindow).onNext(true);
        }

        if ("0".equals(model.docId)) {
            Shape shape = LPShapeConverter.getShapeFromModel(model.shape, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), 0, 0);
            if (shape instanceof BitmapShape) {
                // The image shape is listed at once but reaches the board only when its bitmap
                // loads, through ShapeBitmapTarget.
                window.bitmapShapes.add(shape);
                int width = (int) ((BitmapShape)shape).getWidth();
                int height = (int) ((BitmapShape)shape).getHeight();

                RequestOptions options = new RequestOptions()
                        .override(width, height);

                Glide.with(window.whiteboardView.getContext())
                        .asBitmap()
                        .apply(options)
                        .load(model.shape.url)
                        .into(new ShapeBitmapTarget(this, shape));
            } else {
                window.whiteboardView.onShapeAdd(shape);
            }

        }
    }

    private void removeBitmapShape(String id) {
        if (!this.window.bitmapShapes.isEmpty() && !TextUtils.isEmpty(id)) {
            Iterator<Shape> iterator = this.window.bitmapShapes.iterator();

            while(iterator.hasNext()) {
                Shape shape = iterator.next();
                if (id.equals(shape.id)) {
                    // The loop stops right after removing, so the iterator is never advanced over
                    // the changed list; only the first shape with a matching id is removed.
                    this.window.bitmapShapes.remove(shape);
                    break;
                }
            }
        }

    }
}
