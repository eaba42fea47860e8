package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.List;
import java.util.UUID;

/**
 * 可以用手指画笔迹的白板：一笔画完后交给 LPShapeSendListener 发到房间。
 */
public class WhiteboardView extends Whiteboard {

    public interface LPShapeSendListener {
        void eraseShape(Shape shape, int page);

        void laserShapeUpdate(Shape shape, int width, int height, int offX, int offY, int style, int width2);

        void sendShape(Shape shape, int width, int height, int offX, int offY, int style, int width2, int dashType);

        void sendShape(Shape shape, int width, int height, int offX, int offY, int style, int width2, int index, int dashType);

        void sendShapeAppend(Shape shape, int width, int height, int offX, int offY, int style, int width2, int index);

        void shapeUpdate(List<Shape> shapes, int width, int height, int offX, int offY, int style, int width2);
    }

    private LPShapeSendListener shapeSendListener;
    private DoodleShape drawing;

    public WhiteboardView(Context context) {
        super(context);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeSendListener(LPShapeSendListener listener) {
        shapeSendListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = new DoodleShape();
                drawing.id = UUID.randomUUID().toString();
                drawing.points.add(new PointF(event.getX(), event.getY()));
                shapes.add(drawing);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) drawing.points.add(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                if (drawing != null) {
                    drawing.points.add(new PointF(event.getX(), event.getY()));
                    if (shapeSendListener != null) {
                        shapeSendListener.sendShape(drawing, getWidth(), getHeight(), 0, 0, drawing.color, 0, 0);
                    }
                    drawing = null;
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
