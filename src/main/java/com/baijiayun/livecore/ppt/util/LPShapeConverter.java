/*
 * Converts whiteboard shapes between on-screen pixels and the normalized 0 to 1 coordinates of
 * LPShapeModel. getModelFromShape subtracts the offset and divides by the board size, and
 * getShapeFromModel multiplies and adds it back, so a doodle or laser point taken through both
 * with the same non-zero size and offset lands on its starting pixels. Doodles, laser points and
 * images are handled; any other shape gives a model with no type, and any other type gives a null
 * shape.
 */
package com.baijiayun.livecore.ppt.util;

import android.graphics.PointF;

import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;

/**
 * 白板图形与房间消息之间的转换：坐标减去偏移后按白板宽高归一化，反之亦然。
 */
public class LPShapeConverter {

    /**
     * @param mode 0：画笔笔迹（只带点）；1：其他图形（带位置与大小）
     */
    public static LPShapeModel getModelFromShape(Shape shape, int width, int height, int offX, int offY, int mode) {
        LPShapeModel model = new LPShapeModel();
        model.id = shape.id;
        model.color = shape.color;
        // Clamped to 1 so a zero size gives the offset-adjusted pixels instead of Infinity or NaN.
        float w = Math.max(width, 1), h = Math.max(height, 1);
        if (shape instanceof DoodleShape) {
            model.type = "doodle";
            model.points = new ArrayList<>();
            for (PointF p : ((DoodleShape) shape).points) {
                // Example: point (150, 80) with offset (50, 0) on a 200x160 board gives 0.5 and
                // then 0.5.
                model.points.add((p.x - offX) / w);
                model.points.add((p.y - offY) / h);
            }
        } else if (shape instanceof LaserShape) {
            model.type = "laser";
            // The laser position is set whatever the mode.
            model.x = (((LaserShape) shape).point.x - offX) / w;
            model.y = (((LaserShape) shape).point.y - offY) / h;
        } else if (shape instanceof BitmapShape) {
            model.type = "image";
        }
        // Image position and size are filled only in mode 1; in mode 0 an image model keeps x, y,
        // width and height at 0.
        if (mode == 1 && shape instanceof BitmapShape) {
            BitmapShape bitmapShape = (BitmapShape) shape;
            model.x = (bitmapShape.rect.left - offX) / w;
            model.y = (bitmapShape.rect.top - offY) / h;
            // Size is divided by the board size without subtracting the offset, since it is a
            // length and not a position.
            model.width = bitmapShape.getWidth() / w;
            model.height = bitmapShape.getHeight() / h;
        }
        return model;
    }

    /** 未知类型返回 null */
    public static Shape getShapeFromModel(LPShapeModel model, int width, int height, int offX, int offY) {
        Shape shape;
        if ("doodle".equals(model.type)) {
            DoodleShape doodle = new DoodleShape();
            // Reads coordinates in pairs: an odd trailing value is skipped, and a null list gives
            // a doodle with no points.
            for (int i = 0; model.points != null && i + 1 < model.points.size(); i += 2) {
                // Uses width and height unclamped, so 0.5 with width 200 and offX 50 maps back to
                // 150.
                doodle.points.add(new PointF(model.points.get(i) * width + offX, model.points.get(i + 1) * height + offY));
            }
            shape = doodle;
        } else if ("laser".equals(model.type)) {
            LaserShape laser = new LaserShape();
            laser.point.set(model.x * width + offX, model.y * height + offY);
            shape = laser;
        } else if ("image".equals(model.type)) {
            BitmapShape bitmapShape = new BitmapShape();
            float left = model.x * width + offX, top = model.y * height + offY;
            // Example: x 0.25 and width 0.5 on a 200-wide board with no offset span 50 to 150.
            bitmapShape.rect.set(left, top, left + model.width * width, top + model.height * height);
            shape = bitmapShape;
        } else {
            // An unknown or null type returns here, before id and color would be copied.
            return null;
        }
        shape.id = model.id;
        shape.color = model.color;
        return shape;
    }
}
