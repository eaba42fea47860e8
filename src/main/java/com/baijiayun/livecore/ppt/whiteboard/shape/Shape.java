/*
 * Base type for whiteboard shapes; each subclass draws itself onto a canvas with a paint the
 * caller passes.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Shape {
    public String id;
    public int color;

    public abstract void draw(Canvas canvas, Paint paint);
}
