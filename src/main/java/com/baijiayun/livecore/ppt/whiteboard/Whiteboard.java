/*
 * Android view that keeps the current page's shapes in one list, in drawing order, and repaints
 * them on each change. Remote updates match shapes by id: onShapeAdd replaces the first match or
 * appends, onShapeAppend extends a matching doodle's points, onShapesUpdate swaps matches in
 * place, and onShapeDelete removes every match. Each change calls invalidate, so onDraw repaints
 * the whole list.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 白板：保存并画出一页的图形。
 */
public class Whiteboard extends View {
    /**
     * Protected so WhiteboardView can put the stroke being drawn straight into the list that is
     * drawn.
     */
    protected final List<Shape> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Whiteboard(Context context) {
        super(context);
    }

    public Whiteboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onShapeAll(List<Shape> all) {
        shapes.clear();
        // The elements are copied into this list, so later changes to all do not reach the board.
        shapes.addAll(all);
        invalidate();
    }

    /** 加入图形：同 id 的图形换成新的 */
    public void onShapeAdd(Shape shape) {
        if (shape == null) return;
        for (int i = 0; i < shapes.size(); i++) {
            // A null id never matches, so a shape with a null id is always appended.
            if (shapes.get(i).id != null && shapes.get(i).id.equals(shape.id)) {
                shapes.set(i, shape);
                invalidate();
                return;
            }
        }
        shapes.add(shape);
        invalidate();
    }

    /** 追加笔迹：同 id 的笔迹接上新的点，否则作为新笔迹 */
    public void onShapeAppend(DoodleShape shape, boolean smooth) {
        for (Shape s : shapes) {
            if (s instanceof DoodleShape && s.id != null && s.id.equals(shape.id)) {
                ((DoodleShape) s).points.addAll(shape.points);
                invalidate();
                return;
            }
        }
        onShapeAdd(shape);
    }

    /** 替换同 id 的图形 */
    public void onShapesUpdate(List<Shape> updated) {
        for (Shape shape : updated) {
            for (int i = 0; i < shapes.size(); i++) {
                // Every shape sharing the id is replaced, and an updated shape with no match is
                // not added.
                if (shapes.get(i).id != null && shapes.get(i).id.equals(shape.id)) shapes.set(i, shape);
            }
        }
        invalidate();
    }

    public void onShapeDelete(String id) {
        Iterator<Shape> iterator = shapes.iterator();
        while (iterator.hasNext()) {
            // Removes every shape with this id, and shapes with a null id are kept.
            if (id.equals(iterator.next().id)) iterator.remove();
        }
        invalidate();
    }

    public void onShapeClear() {
        shapes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set once before the loop, so every shape is handed a 4-pixel stroke width.
        paint.setStrokeWidth(4);
        for (Shape shape : shapes) {
            // Forces full alpha, so 0x00FF0000 draws as opaque 0xFFFF0000 and any alpha in color
            // is ignored.
            paint.setColor(shape.color | 0xFF000000);
            shape.draw(canvas, paint);
        }
    }
}
