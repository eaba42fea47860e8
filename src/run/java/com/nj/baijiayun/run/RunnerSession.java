/*
 * Plays a user of the app inside Robolectric. run starts ApiServer, LiveRoomServer and
 * SfuSignalServer on the ports of the app's URL strings, then reads commands from the
 * runner.script property or stdin and hands each to exec. Started activities live in a stack of
 * ActivityControllers, and exec acts on the top one or on a showing dialog. After each command,
 * settle runs the looper until HTTP calls end, follow launches what the app started and pops
 * finished activities, and print dumps the visible view tree. Intents no activity of the app
 * resolves are kept in outside until a pick answers them with a file.
 */
package com.nj.baijiayun.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.R;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.stubserver.ApiServer;
import com.nj.baijiayun.stubserver.LiveRoomServer;
import com.nj.baijiayun.stubserver.SfuSignalServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * One run of the program (started by AppRunner). Commands:
 * <pre>
 *   start [ActivityClass] [key=value ...]  start an activity (default: the manifest's launcher) with extras:
 *                                          key=text a String, key:int=1 an int, key:long=1 a long
 *   click ID|TEXT                          click the view with that id name, or showing that text (not if disabled)
 *   type ID TEXT                           type TEXT into the EditText with that id name
 *   longpress ID|TEXT                      press that view (touch events) for a long press's time
 *   pick FILE                              answer the last request for a file (e.g. a picture) with FILE
 *   scroll [ID]                            scroll a list (default: the first one) to its end
 *   back                                   press back
 *   wait [MS]                              let the program run (default 1000 ms)
 *   push AFTER_OPEN [key=value ...]        a tapped push notification: go_app|go_url|go_activity|go_custom,
 *                                          keys url=, activity=, custom=, anything else is an extra
 *   print                                  print the screen again
 *   shot FILE.png                          save a screenshot
 *   quit
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunnerSession {
    /**
     * Property key that AppRunner sets from its arguments.
     */
    static final String SCRIPT = "runner.script";
    /**
     * Most recent activity first: launch pushes, follow pops finished tops, and top() is null
     * while it is empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Toast already printed, so each toast appears in one print only.
     */
    private Toast lastToast;
    /**
     * Latest intent no activity in the app resolved, such as a file request; pick answers it and
     * clears it.
     */
    private Intent outside;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The servers listen on the ports parsed from the app's own URL strings, so they answer on
        // the ports those configured URLs point at.
        ApiServer api = ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        System.out.println("stand-in API server: " + api.url());
        LiveRoomServer liveRoomServer = LiveRoomServer.start(Uri.parse(app.getString(R.string.live_ui_room_server_url)).getPort());
        SfuSignalServer sfu = SfuSignalServer.start(Uri.parse(app.getString(R.string.live_rtc_signal_server_url)).getPort());
        String script = System.getProperty(SCRIPT);
        // Turning ";" into line breaks lets both sources be read line by line the same way.
        BufferedReader in = new BufferedReader(script != null ? new StringReader(script.replace(';', '\n'))
                : new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean started = false;
        try {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (!started && !line.isEmpty()) {
                    started = true;
                    // Only the first non-empty line is checked; an implicit launcher start never
                    // happens later.
                    if (!line.startsWith("start") && !line.startsWith("push")) {
                        exec("start"); // the program starts as a tap on its icon does, unless a push starts it
                    }
                }
                // quit makes exec return false and ends the loop early.
                if (!exec(line)) {
                    break;
                }
            }
            // Empty input still starts the launcher activity once.
            if (!started) {
                exec("start");
            }
        } finally {
            // Runs even if a command throws; activities left in the stack are not destroyed.
            liveRoomServer.stop();
            sfu.stop();
            api.stop();
        }
    }

    private boolean exec(String command) throws Exception {
        if (command.isEmpty()) {
            return true;
        }
        System.out.println("> " + command);
        String[] words = command.split("\\s+");
        // Everything after the first space: "click Log in" gives "Log in", "type phone 123 45"
        // gives "phone 123 45".
        String arg = command.contains(" ") ? command.substring(command.indexOf(' ') + 1).trim() : "";
        // These read the top activity's window, so with no activity they only print and skip
        // settle, follow and print.
        if (top() == null && words[0].matches("click|type|scroll|back|shot")) {
            System.out.println("no screen open");
            return true;
        }
        switch (words[0]) {
            case "quit":
                return false;
            case "start":
                start(words);
                break;
            case "click":
                // find tries the id name first, then exact text, then text containing arg.
                View view = find(arg);
                if (view == null) {
                    System.out.println("no view: " + arg);
                } else if (!clickable(view).isEnabled()) {
                    System.out.println("disabled, a tap does nothing: " + arg);
                } else {
                    clickable(view).performClick();
                }
                break;
            case "type":
                View edit = find(words[1]);
                if (edit instanceof EditText) {
                    ((EditText) edit).setText(arg.substring(words[1].length()).trim());
                } else {
                    System.out.println("no view: " + words[1]);
                }
                break;
            case "longpress":
                longPress(find(arg));
                break;
            case "pick":
                if (outside == null) {
                    System.out.println("nothing asks for a file");
                } else {
                    // Sends RESULT_OK with a file Uri of the absolute path to the top activity;
                    // receiveResult looks up the request code that activity used for the outside
                    // intent.
                    shadowOf(top().get()).receiveResult(outside, Activity.RESULT_OK,
                            new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
                    outside = null;
                }
                break;
            case "scroll":
                // Without an id, the first shown RecyclerView is scrolled; a ScrollView needs its
                // id.
                scroll(words.length > 1 ? find(words[1]) : findShown(root(), v -> v instanceof RecyclerView));
                break;
            case "back":
                // If this finishes the activity, follow below pops it and resumes the one
                // underneath.
                top().get().onBackPressed();
                break;
            case "wait":
                // The wait time comes on top of the 300 ms settle every handled command gets
                // below.
                settle(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                break;
            case "push":
                push(words);
                break;
            case "shot":
                shot(arg);
                break;
            case "print":
                break;
            default:
                System.out.println("unknown command: " + words[0]);
                // Unknown commands skip settle, follow and print.
                return true;
        }
        settle(300);
        follow();
        print();
        return true;
    }

    // ---- activities

    private void start(String[] words) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        int first = 1;
        // A second word without "=" is a class name; an unknown one makes Class.forName throw and
        // fails the run.
        if (words.length > 1 && !words[1].contains("=")) {
            intent = new Intent(app, Class.forName(words[1]));
            first = 2;
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        for (int i = first; i < words.length; i++) {
            // Limit 2 keeps any further "=" in the value; a word with no "=" has no kv[1] and
            // throws.
            String[] kv = words[i].split("=", 2);
            if (kv[0].endsWith(":int")) {
                // "count:int=3" becomes the int extra "count" = 3; 4 and 5 are the lengths of
                // ":int" and ":long".
                intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            } else if (kv[0].endsWith(":long")) {
                intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Long.parseLong(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        launch(intent);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Implicit intents are resolved through the package manager, and the first match is used.
        if (intent.getComponent() == null) {
            List<android.content.pm.ResolveInfo> found = app.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Not launched; it is kept for pick, and an earlier one still unanswered is replaced.
            if (found.isEmpty()) {
                System.out.println("started outside the program: " + intent);
                outside = intent;
                return;
            }
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A MAIN intent for a class already in the stack is dropped, so a second start does not
        // stack a second copy.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && stack.stream().anyMatch(c -> cls.isInstance(c.get()))) {
            return; // the launcher intent brings the running app to the front
        }
        // setup takes the new activity through create, start, postCreate, resume and visible.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("started " + cls.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        settle(300);
    }

    private ActivityController<? extends Activity> top() {
        return stack.peek();
    }

    /** Starts the activities the program started; drops the finished ones. */
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 10 rounds, so activities that keep starting or finishing each other cannot loop
        // forever.
        for (int guard = 0; guard < 10; guard++) {
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.push(next); // the most recent comes first: push turns it back to start order
            }
            if (!started.isEmpty()) {
                // Iteration from the head replays the intents in the order they were started.
                for (Intent next : started) {
                    launch(next);
                }
                // The launched activities may start or finish others, so the next round checks
                // again.
                continue;
            }
            if (top() != null && top().get().isFinishing()) {
                // The finished top goes through pause, stop and destroy; the one below is
                // restarted and resumed, as on returning to it.
                stack.pop().pause().stop().destroy();
                if (top() != null) {
                    top().restart().resume();
                }
                settle(300);
                continue;
            }
            // Only the top is checked, so an activity that finished lower in the stack stays until
            // it reaches the top.
            return;
        }
    }

    /** Runs the main looper, its clock advancing, for millis, and on while HTTP requests are in flight (at most 10 s more). */
    private void settle(long millis) throws InterruptedException {
        // The app's shared HTTP client; its dispatcher tells whether calls are still running.
        OkHttpClient client = (OkHttpClient) HttpManager.getInstance().getClient().callFactory();
        long end = System.currentTimeMillis() + millis;
        long limit = end + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end
                || client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < limit);
        // A last idle runs tasks already due without moving the clock, such as callbacks posted by
        // the final responses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- views

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes precedence, so find, click, type and shot act inside it; only the
        // latest dialog is considered.
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().get().getWindow().getDecorView();
    }

    private View find(String key) {
        View root = root();
        // getIdentifier returns 0 when the app has no id of that name, and the lookup falls back
        // to text.
        int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
        if (id != 0) {
            View byId = findShown(root, v -> v.getId() == id);
            if (byId != null) {
                return byId;
            }
        }
        // Exact text wins over containment: with "Save draft" before "Save", key "Save" finds
        // "Save".
        View exact = findShown(root, v -> v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())));
        return exact != null ? exact : findShown(root, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(key));
    }

    private interface Match {
        boolean test(View v);
    }

    private View findShown(View view, Match match) {
        // Preorder depth-first search; a view that is not shown hides its whole subtree.
        if (!shown(view)) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** On screen: not gone, and inside the window (pages of a pager that are off screen are not). */
    private static boolean shown(View view) {
        // Before layout (root width 0) or for a zero-size view only visibility decides; INVISIBLE
        // counts as shown, and print marks it.
        return view.getVisibility() != View.GONE && (view.getRootView().getWidth() == 0
                || view.getWidth() == 0 || view.getHeight() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    /** Touches the view's middle through the window, holds it for a long press's time, lifts. */
    private void longPress(View view) throws InterruptedException {
        if (view == null) {
            System.out.println("no view");
            return;
        }
        View root = root();
        int[] at = new int[2];
        // Window coordinates plus half the size give the centre, which is what the decor view's
        // dispatchTouchEvent expects.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock past the long-press timeout lets the posted long-press check
        // fire before ACTION_UP.
        settle(ViewConfiguration.getLongPressTimeout() + 200);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View clickable(View view) {
        // Climbs while the parent is a View, stopping at the window root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return view;
    }

    private static void scroll(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Jumping to the last item and then scrolling 10000 px more brings that item's bottom
            // into view; a non-list view does nothing.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 10000);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
        }
    }

    private void print() {
        if (top() == null) {
            System.out.println("(no activity)");
            return;
        }
        Activity activity = top().get();
        // Header with the activity's class and title, then the tree, the showing dialog, and a
        // toast only if it is new.
        System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        Toast toast = ShadowToast.getLatestToast();
        // Compared by identity, so a new toast with the same text is still printed.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /**
     * Skips views not shown with their subtrees and indents two spaces per level, giving lines
     * like `Button #login "Log in" disabled`.
     */
    private void print(View view, String indent) {
        if (!shown(view)) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException when an id has no resource
            // entry; the name is then left out.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(((WebView) view).getUrl());
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : " invisible");
        line.append(view.isEnabled() ? "" : " disabled");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    // ---- push and screenshot

    private static void push(String[] words) {
        UMessage msg = new UMessage();
        // With no type word the message opens the app.
        msg.after_open = words.length > 1 ? words[1] : UMessage.NOTIFICATION_GO_APP;
        msg.extra = new HashMap<>();
        // url, activity and custom fill message fields; any other key goes into extra, and a word
        // without "=" throws.
        for (int i = 2; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            switch (kv[0]) {
                case "url":
                    msg.url = kv[1];
                    break;
                case "activity":
                    msg.activity = kv[1];
                    break;
                case "custom":
                    msg.custom = kv[1];
                    break;
                default:
                    msg.extra.put(kv[0], kv[1]);
            }
        }
        // Activities this starts are launched by follow after exec's settle.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg);
    }

    private void shot(String file) throws Exception {
        View root = root();
        // Math.max(1, …) because createBitmap rejects a zero width or height, as in a window not
        // yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; the path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
