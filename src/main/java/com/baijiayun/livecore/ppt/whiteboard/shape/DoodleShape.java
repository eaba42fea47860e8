/*
 * Renders a freehand stroke as straight segments between consecutive entries of points, switching
 * the caller's paint to stroke style.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** 画笔笔迹 */
public class DoodleShape extends Shape {
    public final List<PointF> points = new ArrayList<>();

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        // Starting at 1 joins each point to the one before it; with zero or one point nothing is
        // drawn.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
    }
}
