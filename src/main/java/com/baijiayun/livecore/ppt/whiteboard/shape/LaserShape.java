/*
 * Marks the laser pointer position as a filled circle of radius 8 at point, using the caller's
 * paint.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** 激光笔位置 */
public class LaserShape extends Shape {
    public PointF point = new PointF();

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, 8, paint);
    }
}
