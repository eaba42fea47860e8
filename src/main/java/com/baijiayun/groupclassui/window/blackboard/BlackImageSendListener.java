/*
 * Turns local whiteboard edits into ShapeVM requests for the board of the black-image window. Each
 * shape is converted to a model scaled against the whiteboard view's measured size and the given
 * offsets, tagged with docId "0", and sent as an add, append, update, laser update or erase. Adds,
 * appends, updates and laser updates use page 0, while erases carry the page they are given.
 */
package com.baijiayun.groupclassui.window.blackboard;

import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;
import java.util.List;

class BlackImageSendListener implements WhiteboardView.LPShapeSendListener {
    final BlackImageWindow window;

    BlackImageSendListener(BlackImageWindow window) {
        this.window = window;
    }

    @Override
    public void eraseShape(Shape shape, int page) {
        LPResRoomShapeDelModel modelToDel = new LPResRoomShapeDelModel();
        modelToDel.docId = "0";
        modelToDel.page = page;
        modelToDel.shapeId = shape.id;
        window.shapeVM.eraseShape(modelToDel, false);
    }

    @Override
    public void laserShapeUpdate(Shape shape, int width, int height, int offX, int offY, int style, int width2) {
        // A null laser shape sends nothing, and the request is made only when the shape is a
        // LaserShape.
        if (shape == null) {
            return;
        }
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        model.shape = LPShapeConverter.getModelFromShape(shape, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), offX, offY, 1);
        model.docId = "0";
        model.page = 0;
        if (shape instanceof LaserShape) {
            window.shapeVM.requestShapeLaserUpdate(model);
        }
    }

    @Override
    public void sendShape(Shape shape, int width, int height, int offX, int offY, int style, int width2, int dashType) {
        // The shorter overload sends with index 0.
        this.sendShape(shape, width, height, offX, offY, style, width2, 0, dashType);
    }

    @Override
    public void sendShape(Shape shape, int width, int height, int offX, int offY, int style, int width2, int index, int dashType) {
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        // The final converter argument is 0 for doodle shapes and 1 for all others; dashType is
        // set after conversion, so it replaces whatever the converter put there.
        model.shape = LPShapeConverter.getModelFromShape(shape, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), offX, offY, shape instanceof DoodleShape ? 0 : 1);
        model.docId = "0";
        model.page = 0;
        model.shape.dashType = dashType;
        window.shapeVM.requestShapeAdd(model, index);
    }

    @Override
    public void sendShapeAppend(Shape shape, int width, int height, int offX, int offY, int style, int width2, int index) {
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        // Appends always pass 0 to the converter, and the caller's index is stored on the shape
        // model itself rather than passed to the request.
        model.shape = LPShapeConverter.getModelFromShape(shape, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), offX, offY, 0);
        model.docId = "0";
        model.page = 0;
        model.shape.index = index;
        window.shapeVM.requestShapeAppend(model);
    }

    @Override
    public void shapeUpdate(List<Shape> shapes, int width, int height, int offX, int offY, int style, int width2) {
        // A null or empty list sends no request; otherwise all shapes go out together in one
        // multiple-shape model.
        if (shapes != null && shapes.size() != 0) {
            LPResRoomShapeMultipleModel model = new LPResRoomShapeMultipleModel();
            List<LPShapeModel> lpShapeModels = new ArrayList<>();
            for (Shape shape : shapes) {
                lpShapeModels.add(LPShapeConverter.getModelFromShape(shape, window.whiteboardView.getMeasuredWidth(), window.whiteboardView.getMeasuredHeight(), offX, offY, 1));
            }
            model.shapeList = lpShapeModels;
            model.docId = "0";
            model.page = 0;
            window.shapeVM.requestShapeUpdate(model);
        }
    }
}
