/*
 * Draws an image stretched into rect; until setBitmap supplies a bitmap, draw paints nothing, so
 * the shape can be placed and sized before the image loads.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** 图片，位图加载完成后才画出 */
public class BitmapShape extends Shape {
    public final RectF rect = new RectF();
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getWidth() {
        return rect.width();
    }

    public float getHeight() {
        return rect.height();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null source rect uses the whole bitmap, scaled to fill rect.
        if (bitmap != null) canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
