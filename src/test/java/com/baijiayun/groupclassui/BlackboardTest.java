/*
 * Drives the whiteboard of doc "0" across several GroupClassActivity instances opened in the same
 * room through the GroupClassTestBase helpers. board finds the WhiteboardView in layer 0. shapes
 * reads the Whiteboard's private shapes list by reflection, so the assertions see the live list
 * the board changes. Strokes are drawn with touch events on the teacher's board, and images and
 * other shapes are added and erased through the room's ShapeVM. waitFor polls until a board's list
 * matches. Late joiners and shape_all_req test how a whole board is drawn.
 */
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
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.network.LPRoomServer;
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

    /**
     * Returns the first WhiteboardView child of layer 0, or null when there is none, in which case
     * callers fail when they use it.
     */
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
        // Collects the teacher's ClearToolbarWindow events; the test treats the first one as the
        // sign that the room echoed the teacher's stroke.
        teacher.getRouter().getSubjectByKey(EventKey.ClearToolbarWindow).subscribe(cleared::add);
        WhiteboardView drawn = board(teacher);
        touch(drawn, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drawn, MotionEvent.ACTION_MOVE, 40, 30);
        // After the down and one move, the student already holds one shape with two points, so the
        // stroke reaches others while it is still being drawn.
        waitFor(() -> studentShapes.size() == 1);
        assertEquals(2, ((DoodleShape) studentShapes.get(0)).points.size());

        touch(drawn, MotionEvent.ACTION_UP, 60, 50);
        // the own stroke came back from the room: it replaces the drawn one
        waitFor(() -> !cleared.isEmpty());
        // One shape with three points (down, move and up) shows that the echoed stroke replaced
        // the local one instead of being added beside it.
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
        // The student's stroke must have all three points, one each from down, move and up.
        waitFor(() -> studentShapes.size() == 1 && ((DoodleShape) studentShapes.get(0)).points.size() == 3);
        // the teacher's own shape came back: the toolbar is told to clear
        waitFor(() -> !cleared.isEmpty());

        LiveRoom room = teacher.getRouter().getLiveRoom();
        // The image url is a local PNG path, which the receiving board loads before drawing.
        room.getShapeVM().requestShapeAdd(shape("img", "image", png()), 1);
        waitFor(() -> studentShapes.size() == 2);
        // A positive width shows the image was loaded before the shape was added. The first
        // BitmapShapeList event carries this same instance in a list of one.
        assertTrue(((BitmapShape) studentShapes.get(1)).getWidth() > 0);
        assertEquals(1, ((List<?>) bitmapLists.get(0)).size());
        assertSame(studentShapes.get(1), ((List<?>) bitmapLists.get(0)).get(0));

        // a late joiner gets the whole board at once, drawn when the image has loaded
        List<Shape> lateShapes = shapes(board(open(1001, "s2", "Student")));
        waitFor(() -> lateShapes.size() == 2);
        // The late joiner's order follows the room's board: the stroke first, then the image.
        assertTrue(lateShapes.get(0) instanceof DoodleShape && lateShapes.get(1) instanceof BitmapShape);

        LPResRoomShapeDelModel del = new LPResRoomShapeDelModel();
        del.docId = "0";
        // shapeId joins several ids with commas, here the stroke's id and "img" with a trailing
        // comma, so one erase removes both shapes.
        del.shapeId = studentShapes.get(0).id + ",img,";
        room.getShapeVM().eraseShape(del, false);
        waitFor(studentShapes::isEmpty);
        // The list sent on BitmapShapeList is the same object that was emptied, so erasing the
        // image also empties it.
        assertTrue(((List<?>) bitmapLists.get(0)).isEmpty());
    }

    private static String png() throws Exception {
        // Writes an 8x8 ARGB PNG to a temp file, which is enough for a BitmapShape with a positive
        // width.
        File png = File.createTempFile("board", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }

    private static LPResRoomShapeSingleModel shape(String id, String type, String url) {
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        model.docId = "0";
        model.shape = new LPShapeModel();
        model.shape.id = id;
        model.shape.type = type;
        model.shape.width = 0.1f;
        model.shape.height = 0.1f;
        model.shape.url = url;
        return model;
    }

    @Test
    public void aFullRedrawDrawsTheRoomsBoard() throws Exception {
        String png = png();
        GroupClassActivity teacher = open(1001, "t1", "Teacher");
        GroupClassActivity student = open(1001, "s1", "Student");
        List<Object> cleared = new ArrayList<>();
        teacher.getRouter().getSubjectByKey(EventKey.ClearToolbarWindow).subscribe(cleared::add);
        List<Shape> studentShapes = shapes(board(student));
        // an image and a shape of a kind this board does not draw: a late joiner still gets the image
        LiveRoom room = teacher.getRouter().getLiveRoom();
        room.getShapeVM().requestShapeAdd(shape("img", "image", png), 1);
        room.getShapeVM().requestShapeAdd(shape("txt", "text", null), 2);
        // Two ClearToolbarWindow events mean both adds were echoed. The student still holds only
        // the image, because the text shape is not drawn.
        waitFor(() -> cleared.size() == 2 && studentShapes.size() == 1);
        List<Shape> lateShapes = shapes(board(open(1001, "s2", "Student")));
        waitFor(() -> lateShapes.size() == 1);
        assertTrue(lateShapes.get(0) instanceof BitmapShape);

        // the student asks for the whole board again, then the image is erased and a stroke drawn
        LPRoomServer studentServer = ((LPSDKContext) student.getRouter().getLiveRoom()).getRoomServer();
        Shape added = studentShapes.get(0);
        studentServer.send("shape_all_req", null);
        // A new object at index 0 shows the whole board was rebuilt after the image loaded, rather
        // than the old shape being kept.
        waitFor(() -> studentShapes.get(0) != added);
        LPResRoomShapeDelModel del = new LPResRoomShapeDelModel();
        del.docId = "0";
        del.shapeId = "img";
        room.getShapeVM().eraseShape(del, false);
        waitFor(studentShapes::isEmpty);
        room.getShapeVM().requestShapeAdd(shape("line", "doodle", null), 3);
        waitFor(() -> studentShapes.size() == 1);
        // a board without images is drawn from the room's list at once
        Shape stroke = studentShapes.get(0);
        studentServer.send("shape_all_req", null);
        // With no image to load, the stroke is replaced at once by a fresh object from the room's
        // list.
        waitFor(() -> studentShapes.get(0) != stroke);
    }
}
