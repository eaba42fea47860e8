/*
 * Adds finger drawing to Whiteboard: each touch gesture builds one doodle locally and streams it
 * to an LPShapeSendListener. A press starts a stroke with a fresh random id, each move sends only
 * the points not yet sent along with their start index, and lifting the finger sends the whole
 * stroke. drawnId remembers the latest stroke's id, so the room's echo of its appends is not
 * merged into the local copy a second time.
 */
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
 * 可以用手指画笔迹的白板：画的过程中新的点追加发出，一笔画完后整笔交给 LPShapeSendListener 发到房间。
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
    /**
     * The stroke in progress, null between gestures.
     */
    private DoodleShape drawing;
    /** 自己画的笔迹的 id，与已追加发出的点数 */
    private String drawnId;
    /**
     * Index of the first point not yet sent, which is also the index argument of the next
     * sendShapeAppend.
     */
    private int sent;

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
                // A fresh random UUID per stroke keeps ids distinct, so Whiteboard's id matching
                // joins appended points to the right stroke.
                drawing.id = drawnId = UUID.randomUUID().toString();
                sent = 0;
                drawing.points.add(new PointF(event.getX(), event.getY()));
                // Added to the drawn list right away, so the stroke shows before anything is sent.
                shapes.add(drawing);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing != null) {
                    drawing.points.add(new PointF(event.getX(), event.getY()));
                    if (shapeSendListener != null) {
                        DoodleShape segment = new DoodleShape();
                        segment.id = drawing.id;
                        segment.color = drawing.color;
                        // Example: after the first move there are 2 points and sent is 0, so both
                        // go out with index 0 and sent becomes 2; the next move sends one point
                        // with index 2.
                        segment.points.addAll(drawing.points.subList(sent, drawing.points.size()));
                        // Offsets are 0 because touch coordinates are already relative to this
                        // view.
                        shapeSendListener.sendShapeAppend(segment, getWidth(), getHeight(), 0, 0, drawing.color, 0, sent);
                        // Advanced only after a send, so with no listener sent stays 0 and the
                        // first send after a listener is set carries the whole stroke.
                        sent = drawing.points.size();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing != null) {
                    // The release point is added locally but not appended; it goes out only with
                    // the full stroke below.
                    drawing.points.add(new PointF(event.getX(), event.getY()));
                    if (shapeSendListener != null) {
                        // Uses the overload without index, passing 0 as dashType.
                        shapeSendListener.sendShape(drawing, getWidth(), getHeight(), 0, 0, drawing.color, 0, 0);
                    }
                    // Cleared so that moves without a new press are ignored.
                    drawing = null;
                }
                break;
            default:
                // Other actions, such as a second finger, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /** 自己画的笔迹已在本地，房间回传的追加不再接上 */
    @Override
    public void onShapeAppend(DoodleShape shape, boolean smooth) {
        // drawnId holds only the latest stroke's id, so only that stroke's echoes are dropped and
        // other appends reach Whiteboard.onShapeAppend; a null shape.id throws here.
        if (!shape.id.equals(drawnId)) super.onShapeAppend(shape, smooth);
    }
}
