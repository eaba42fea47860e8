package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 3: the blackboard (doc "0"): strokes sent to the room, image shapes drawn after loading, deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BlackboardTest extends GroupClassTestBase {

    private static WhiteboardView board(GroupClassActivity activity) {
        ViewGroup layer = layer(activity, 0);
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof WhiteboardView) return (WhiteboardView) layer.getChildAt(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Shape> shapes(Whiteboard board) {
        try {
            java.lang.reflect.Field field = Whiteboard.class.getDeclaredField("shapes");
            field.setAccessible(true);
            return (List<Shape>) field.get(board);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void othersSeeTheStrokeGrowAndTheDrawersBoardHoldsItOnce() {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        List<Shape> studentShapes = shapes(board(open(1001, "s1", "Student")));
        List<Object> cleared = new ArrayList<>();
        teacher.getRouter().getSubjectByKey(EventKey.ClearToolbarWindow).subscribe(cleared::add);
        WhiteboardView drawn = board(teacher);
        touch(drawn, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drawn, MotionEvent.ACTION_MOVE, 40, 30);
        waitFor(() -> studentShapes.size() == 1);
        assertEquals(2, ((DoodleShape) studentShapes.get(0)).points.size());

        touch(drawn, MotionEvent.ACTION_UP, 60, 50);
        // the own stroke came back from the room: it replaces the drawn one
        waitFor(() -> !cleared.isEmpty());
        assertEquals(1, shapes(drawn).size());
        assertEquals(3, ((DoodleShape) shapes(drawn).get(0)).points.size());
    }

    @Test
    public void strokesAndImagesReachTheOtherBoardAndAreDeleted() throws Exception {
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        GroupClassActivity student = open(1001, "s1", "Student");
        List<Object> cleared = new ArrayList<>();
        teacher.getRouter().getSubjectByKey(EventKey.ClearToolbarWindow).subscribe(cleared::add);
        List<Object> bitmapLists = new ArrayList<>();
        student.getRouter().getSubjectByKey(EventKey.BitmapShapeList).subscribe(bitmapLists::add);
        List<Shape> studentShapes = shapes(board(student));

        View drawn = board(teacher);
        touch(drawn, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drawn, MotionEvent.ACTION_MOVE, 40, 30);
        touch(drawn, MotionEvent.ACTION_UP, 60, 50);
        waitFor(() -> studentShapes.size() == 1 && ((DoodleShape) studentShapes.get(0)).points.size() == 3);
        // the teacher's own shape came back: the toolbar is told to clear
        waitFor(() -> !cleared.isEmpty());

        File png = File.createTempFile("board", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LPResRoomShapeSingleModel image = new LPResRoomShapeSingleModel();
        image.docId = "0";
        image.shape = new LPShapeModel();
        image.shape.id = "img";
        image.shape.type = "image";
        image.shape.width = 0.1f;
        image.shape.height = 0.1f;
        image.shape.url = png.getAbsolutePath();
        LiveRoom room = teacher.getRouter().getLiveRoom();
        room.getShapeVM().requestShapeAdd(image, 1);
        waitFor(() -> studentShapes.size() == 2);
        assertTrue(((BitmapShape) studentShapes.get(1)).getWidth() > 0);
        assertEquals(1, ((List<?>) bitmapLists.get(0)).size());
        assertSame(studentShapes.get(1), ((List<?>) bitmapLists.get(0)).get(0));

        // a late joiner gets the whole board at once, drawn when the image has loaded
        List<Shape> lateShapes = shapes(board(open(1001, "s2", "Student")));
        waitFor(() -> lateShapes.size() == 2);
        assertTrue(lateShapes.get(0) instanceof DoodleShape && lateShapes.get(1) instanceof BitmapShape);

        LPResRoomShapeDelModel del = new LPResRoomShapeDelModel();
        del.docId = "0";
        del.shapeId = studentShapes.get(0).id + ",img,";
        room.getShapeVM().eraseShape(del, false);
        waitFor(studentShapes::isEmpty);
        assertTrue(((List<?>) bitmapLists.get(0)).isEmpty());
    }
}
