package com.baijiayun.groupclassui.run;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.LiveRoomTestBase;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.google.gson.JsonObject;
import com.nj.baijiayun.stubserver.LiveRoomServer;
import com.nj.baijiayun.stubserver.SfuSignalServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The group-class start: boots Robolectric with the stand-in room server on the port of the
 * group_class_room_server_url setting, opens the group-class screen for named users (a teacher and
 * a student see each other's tiles) and prints every screen after each command, and what reaches each user
 * from the room: its screenshot uploads and the room's cloud recording. Commands come from
 * the arguments (separated by ";") or, without arguments, one per line from stdin:
 * <pre>
 *   open NAME ROOM Teacher|Assistant|Student   NAME opens the screen of room ROOM (1001 small group, 1003 one-on-one)
 *   click NAME ID|TEXT [TILE]                   click the view with that id name or text (inside the tile named TILE)
 *   dialog NAME TEXT                            click the button of the open dialog showing TEXT
 *   tap NAME TILE                               tap a video tile (opens or closes its menu)
 *   draw NAME                                   draw a stroke on the blackboard
 *   hand NAME                                   NAME raises a hand (speak apply)
 *   start NAME                                  teacher NAME starts the class
 *   background NAME | foreground NAME           NAME's screen leaves / comes back (the app is in the background
 *                                               once every screen of the run has left: they share one process)
 *   wait [MS]                                   let the program run (default 1000 ms)
 *   print NAME | shot NAME FILE.png | close NAME
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupClassRunner {
    /**
     * System property holding the command script; main fills it from the arguments.
     */
    static final String SCRIPT = "groupclass.script";
    private final Map<String, ActivityController<GroupClassActivity>> screens = new LinkedHashMap<>();

    public static void main(String[] args) {
        // Arguments are joined with spaces and later split on ';', so one command may span several
        // arguments.
        if (args.length > 0) System.setProperty(SCRIPT, String.join(" ", args));
        // The exit code is 0 only when the JUnit run succeeds, so callers can check it.
        System.exit(new JUnitCore().run(GroupClassRunner.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the device creates the manifest's providers at start: the startup one starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Only the port of the configured URL is used, so the screens reach the local server on
        // that port.
        String url = RuntimeEnvironment.getApplication().getString(R.string.group_class_room_server_url);
        LiveRoomServer server = LiveRoomServer.start(Uri.parse(url).getPort());
        System.out.println("stand-in room server: " + server.url());
        // The signal server's port is taken the same way; both servers are stopped in finally.
        SfuSignalServer sfu = SfuSignalServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.live_rtc_signal_server_url)).getPort());
        try {
            String script = System.getProperty(SCRIPT);
            if (script != null) {
                // There is no escaping: a ';' always ends a command.
                for (String command : script.split(";")) exec(command.trim());
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                // Reads until end of input; blank lines are skipped by exec.
                for (String line; (line = in.readLine()) != null; ) exec(line.trim());
            }
        } finally {
            // Screens are torn down before the servers stop. Already closed screens are skipped.
            for (ActivityController<GroupClassActivity> c : screens.values()) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
            server.stop();
            sfu.stop();
        }
    }

    private void exec(String command) throws Exception {
        if (command.isEmpty()) return;
        System.out.println("> " + command);
        String[] w = command.split("\\s+");
        // Null when w[1] names no opened screen; every command other than open, wait and print
        // needs an opened NAME.
        GroupClassActivity a = w.length > 1 && screens.containsKey(w[1]) ? screens.get(w[1]).get() : null;
        switch (w[0]) {
            case "open":
                LiveRoomTestBase.newRtcEngine();
                // NAME serves as both user number and display name; ROOM must parse as a long.
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                        .putExtra(GroupClassActivity.EXTRA_ROOM_ID, Long.parseLong(w[2]))
                        .putExtra(GroupClassActivity.EXTRA_USER_NUMBER, w[1])
                        .putExtra(GroupClassActivity.EXTRA_USER_NAME, w[1])
                        .putExtra(GroupClassActivity.EXTRA_USER_TYPE, w[3]);
                // setup() takes the screen through create, start and resume; the settle that
                // follows lets the room connect.
                screens.put(w[1], Robolectric.buildActivity(GroupClassActivity.class, intent).setup());
                settle(1000);
                LiveRoom room = screens.get(w[1]).get().getRouter().getLiveRoom();
                // If no room exists yet after the settle, this user's screenshot and cloud record
                // messages are never printed.
                if (room != null) {
                    ((LPSDKContext) room).getRoomServer().getObservableOf(JsonObject.class, "screenshot_upload_res")
                            .subscribe(res -> System.out.println("[" + w[1] + "] screenshot uploaded: " + res.get("message")));
                    room.getObservableOfCloudRecord().subscribe(r -> System.out.println("[" + w[1] + "] room cloud record: "
                            + r.status + ", parts kept: " + r.parts));
                }
                break;
            case "click":
                // With TILE, the search is limited to that user's video tile. Ids and visible
                // texts both match.
                View root = w.length > 3 ? tile(a, w[3]) : a.getWindow().getDecorView();
                View target = find(root, w[2]);
                // performClick returns true only when a click listener ran.
                System.out.println(target == null ? "not found: " + w[2] : "clicked: " + target.performClick());
                break;
            // Uses the latest dialog, even one already dismissed; TEXT must match a TextView in
            // it.
            case "dialog":
                ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), w[2])).performClick();
                break;
            case "tap":
                // Coordinates are local to the tile: 20px from its top-left corner.
                touch(tile(a, w[2]), MotionEvent.ACTION_DOWN, 20, 20);
                touch(tile(a, w[2]), MotionEvent.ACTION_UP, 20, 20);
                break;
            case "draw":
                // The board is found by class name, and the stroke passes through three points:
                // down, move, up.
                View board = find(a.getWindow().getDecorView(), "WhiteboardView");
                touch(board, MotionEvent.ACTION_DOWN, 20, 20);
                touch(board, MotionEvent.ACTION_MOVE, 80, 60);
                touch(board, MotionEvent.ACTION_UP, 140, 40);
                break;
            case "hand":
                a.getRouter().getLiveRoom().getSpeakQueueVM().requestSpeakApply();
                break;
            case "start":
                a.getRouter().getLiveRoom().requestClassStart();
                break;
            case "background":
                // Stops without destroying, so foreground can resume the same screen.
                screens.get(w[1]).pause().stop();
                break;
            case "foreground":
                screens.get(w[1]).start().resume();
                break;
            case "close":
                screens.get(w[1]).pause().stop().destroy();
                // Skips the settle and printing. The closed screen stays in the map and is skipped
                // as destroyed.
                return;
            case "shot":
                View decor = a.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[2])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[2]);
                // Skips the settle and printing. The screen needs a non-zero laid-out size for the
                // bitmap.
                return;
            case "wait":
            case "print":
                break;
            default:
                System.out.println("unknown command");
                return;
        }
        // wait MS settles for MS milliseconds; every other command settles for 1000.
        settle(w[0].equals("wait") && w.length > 1 ? Long.parseLong(w[1]) : 1000);
        for (Map.Entry<String, ActivityController<GroupClassActivity>> e : screens.entrySet()) {
            // print NAME lists only that screen; all other commands list every screen that is not
            // destroyed.
            if ((!w[0].equals("print") || a == e.getValue().get()) && !e.getValue().get().isDestroyed()) {
                System.out.println("[" + e.getKey() + "]");
                print(e.getValue().get().getWindow().getDecorView(), "  ");
            }
        }
        // The latest dialog from any screen, printed only while it is showing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** Runs the main looper (clock included) while room messages arrive on other threads. */
    private static void settle(long ms) throws InterruptedException {
        // Works in 50 ms steps: the looper clock advances while the real sleep gives network
        // threads time to deliver. Example: 1000 gives 20 steps, and 1020 gives 21.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The video tile showing the user name. */
    private static View tile(GroupClassActivity a, String name) {
        View nameView = find(a.getWindow().getDecorView(), name);
        // Climbs the parents until one contains the camera view. The result is null when the name
        // is not shown or no such parent exists.
        View tile = nameView;
        while (tile != null && tile.findViewById(R.id.window_video_camera_view) == null) tile = (View) tile.getParent();
        return tile;
    }

    /** The first visible view with that id name, text or class name. */
    private static View find(View v, String key) {
        // A hidden view's whole subtree is skipped, even a visible descendant.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Depth-first, and the first match wins, so a parent that matches wins over its children.
        // Text must match exactly.
        if (key.equals(idName(v)) || key.equals(v.getClass().getSimpleName())
                || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            // A view without an id, or an id with no resource name, yields "".
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int shapeCount(View board) {
        try {
            // Reads the private shapes field by reflection; returns -1 when the field cannot be
            // read.
            java.lang.reflect.Field shapes = com.baijiayun.livecore.ppt.whiteboard.Whiteboard.class.getDeclaredField("shapes");
            shapes.setAccessible(true);
            return ((java.util.List<?>) shapes.get(board)).size();
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    /** Visible views: class, id name, text, level of image levels, enabled/selected when set. */
    private static void print(View v, String indent) {
        // Uses the same visibility rule as find, so the printed tree shows what can be clicked.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (!id.isEmpty()) line.append(" #").append(id);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            // The drawable level shows the state of level-list icons.
            line.append(" level=").append(((android.widget.ImageView) v).getDrawable().getLevel());
        }
        if (!v.isEnabled()) line.append(" disabled");
        if (v.isSelected()) line.append(" selected");
        if (v instanceof WhiteboardView) line.append(" blackboard shapes=").append(shapeCount(v));
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
