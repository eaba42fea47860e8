/*
 * Drives a scripted session of live-room clients inside Robolectric. run starts a LiveRoomServer
 * on a free port and an SfuSignalServer on the port in the live_rtc_signal_server_url string. It
 * then passes each command to exec, taking commands from the livecore.script property (which main
 * fills from the arguments) or else from stdin lines. exec looks the named user up in users, calls
 * the matching room, recorder or view-model method, and runs the main looper for a while so
 * replies arrive. enter adds users and attaches printers to their event streams through listen. At
 * the end every remaining room is quit and both servers are stopped.
 */
package com.baijiayun.livecore.run;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.baijiayun.livecore.LiveRoomTestBase;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPEnterRoomConfig;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.nj.baijiayun.stubserver.LiveRoomServer;
import com.nj.baijiayun.stubserver.SfuSignalServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The live core's start: boots Robolectric with the stand-in room server and lets named users
 * enter rooms and use them; each user prints what reaches it. Commands come from the arguments
 * (separated by ";") or, without arguments, one per line from stdin:
 * <pre>
 *   enter NAME ROOM teacher|assistant|student   NAME enters room ROOM (rooms: stubs/data/livecore_rooms.json)
 *   leave NAME                                  NAME leaves the room
 *   publish NAME                                NAME publishes camera and mic
 *   open NAME OTHER | close NAME OTHER          teacher NAME opens / closes OTHER's mic
 *   racer NAME SECONDS | join NAME | end NAME   answer racer: start, take part, end
 *   answer NAME QUESTION                        start an answer sheet
 *   timer NAME SECONDS | stop NAME              timer start / stop
 *   wait [MS]                                   let messages arrive (default 500 ms)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCoreRunner {
    /**
     * System property key through which main hands the joined arguments to the test, since
     * JUnitCore starts the class and passes no arguments to run.
     */
    static final String SCRIPT = "livecore.script";
    /**
     * Room per user name: enter adds an entry before its launch finishes, a launch error or leave
     * removes it, and run's finally block quits whatever is left.
     */
    private final Map<String, LiveRoomImpl> users = new HashMap<>();

    public static void main(String[] args) {
        // Arguments are joined with spaces, so `enter t 1 teacher; wait` arrives as one string
        // that run splits on ";".
        if (args.length > 0) System.setProperty(SCRIPT, String.join(" ", args));
        // Running through JUnit lets the Robolectric runner set up the Android environment; any
        // exception thrown by a command fails the test and gives exit code 1.
        boolean ok = new JUnitCore().run(LiveCoreRunner.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port; enter reads it back through server.url() for
        // each room config.
        LiveRoomServer server = LiveRoomServer.start(0);
        System.out.println("stand-in room server: " + server.url());
        // The SFU signal server is opened on the port parsed from the app's
        // live_rtc_signal_server_url string, so it listens where that URL points.
        SfuSignalServer sfu = SfuSignalServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.live_rtc_signal_server_url)).getPort());
        try {
            String script = System.getProperty(SCRIPT);
            if (script != null) {
                // Pieces are trimmed, and exec ignores empty ones, so a trailing ";" is harmless.
                for (String command : script.split(";")) exec(server, command.trim());
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                // Reads until end of input; there is no quit command, so closing stdin ends the
                // run.
                for (String line; (line = in.readLine()) != null; ) exec(server, line.trim());
            }
        } finally {
            // Users who left were already removed by leave, so only rooms still entered are quit
            // here.
            for (LiveRoom room : users.values()) room.quitRoom();
            server.stop();
            sfu.stop();
        }
    }

    private void exec(LiveRoomServer server, String command) throws Exception {
        // Blank commands are neither echoed nor followed by idle time.
        if (command.isEmpty()) return;
        System.out.println("> " + command);
        String[] w = command.split("\\s+");
        // For every command but enter and wait, w[1] is the user name; room is null if that name
        // never entered or has left.
        LiveRoomImpl room = w.length > 1 ? users.get(w[1]) : null;
        // An unknown or missing name returns before the switch, so for example a lone "publish"
        // prints "no user " and skips the idle.
        if (!w[0].equals("enter") && !w[0].equals("wait") && room == null) {
            System.out.println("no user " + (w.length > 1 ? w[1] : ""));
            return;
        }
        switch (w[0]) {
            case "enter":
                // Needs four words; a missing one or a non-numeric room id throws and ends the run
                // as a failed test.
                enter(server, w[1], Long.parseLong(w[2]), w[3]);
                break;
            case "leave":
                // remove cannot return null here, because the check above found this name in
                // users.
                users.remove(w[1]).quitRoom();
                break;
            case "publish":
                LPRecorder recorder = room.getRecorder();
                recorder.setPreview(new LPCameraView(RuntimeEnvironment.getApplication()));
                recorder.publish();
                recorder.attachAudio();
                recorder.attachVideo();
                break;
            case "open":
            case "close":
                // w[2] must also be an entered user; open and close differ only in the last
                // argument, true for open.
                room.getSpeakQueueVM().controlRemoteSpeak(users.get(w[2]).getCurrentUser().getUserId(), false, w[0].equals("open"));
                break;
            case "racer":
                room.getToolBoxVM().requestAnswerRacerStart(Integer.parseInt(w[2]));
                break;
            case "join":
                room.getToolBoxVM().requestAnswerRacerParticipate(room.getCurrentUser());
                break;
            case "end":
                room.getToolBoxVM().requestAnswerRacerEnd(false);
                break;
            case "answer":
                LPAnswerModel answer = new LPAnswerModel();
                // The description runs from the first occurrence of w[2] to the end, so "answer t
                // Which is right" gives "Which is right".
                answer.description = command.substring(command.indexOf(w[2]));
                answer.options = Arrays.asList("A", "B");
                room.getToolBoxVM().requestAnswerStart(answer);
                break;
            case "timer":
                // SECONDS is passed as the second argument; 0 and true are fixed.
                room.getToolBoxVM().requestBJTimerStart(0, Long.parseLong(w[2]), true);
                break;
            case "stop":
                room.getToolBoxVM().requestBJTimerEnd();
                break;
            case "wait":
                break;
            default:
                System.out.println("unknown command");
                return;
        }
        // Every handled command idles afterwards: "wait 2000" for 2000 ms, anything else,
        // including a bare wait, for 500 ms.
        idle(w[0].equals("wait") && w.length > 1 ? Long.parseLong(w[1]) : 500);
    }

    private void enter(LiveRoomServer server, String name, long roomId, String type) throws Exception {
        LiveRoomTestBase.newRtcEngine();
        // One-element array so the anonymous listener can set the flag; both callbacks set it,
        // ending the poll below.
        boolean[] done = new boolean[1];
        // Any type other than "teacher" or "assistant", including a misspelling, enters as a
        // student.
        LPConstants.LPUserType userType = type.equals("teacher") ? LPConstants.LPUserType.Teacher
                : type.equals("assistant") ? LPConstants.LPUserType.Assistant : LPConstants.LPUserType.Student;
        LPEnterRoomConfig config = new LPEnterRoomConfig(server.url(), roomId, new LPUserModel(null, name, name, userType));
        // The room is stored at once; onLaunchError removes it again, so a failed entry leaves no
        // user behind.
        users.put(name, LiveRoomImpl.enterRoom(RuntimeEnvironment.getApplication(), config, new LPLaunchListener() {
            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
                print(name, "entered room " + liveRoom.getRoomId() + " (" + liveRoom.getRoomType() + ") as "
                        + liveRoom.getCurrentUser().getType() + ", user id " + liveRoom.getCurrentUser().getUserId());
                listen(name, liveRoom);
                done[0] = true;
            }

            @Override
            public void onLaunchError(LPError error) {
                print(name, "cannot enter: " + error.getCode() + " " + error.getMessage());
                users.remove(name);
                done[0] = true;
            }
        }));
        // Polls at most 100 times with 50 ms of looper time each, about 5 s; if neither callback
        // ran, the user stays in users and the script continues.
        for (int i = 0; i < 100 && !done[0]; i++) idle(50);
    }

    /** Prints each event that reaches the user. */
    private static void listen(String name, LiveRoom room) {
        ToolBoxVM toolBox = room.getToolBoxVM();
        // Every line is prefixed with the user's name, so events that several users in one room
        // receive can be told apart.
        toolBox.getObservableOfAnswerRacerStart().subscribe(m -> print(name, "answer racer started, " + m.prepareTime + " s to prepare"));
        toolBox.getObservableOfAnswerRacerEnd().subscribe(m -> print(name, "answer racer ended, winner: " + (m.user == null ? "none" : m.user.name)));
        toolBox.getObservableOfAnswerStart().subscribe(m -> print(name, "answer sheet: " + m.description + " " + m.options));
        toolBox.getObservableOfBJTimerStart().subscribe(m -> print(name, "timer started: " + m.total + " s"));
        toolBox.getObservableOfBJTimerEnd().subscribe(m -> print(name, "timer stopped"));
        room.getSpeakQueueVM().getObservableOfMediaControl().subscribe(m -> print(name, "teacher turned my mic " + (m.isAudioOn() ? "on" : "off")));
        // isPublishing is read when the mic event arrives, not when publish was called.
        room.getRecorder().getObservableOfMicOn().subscribe(on -> print(name, "mic " + (on ? "on" : "off")
                + ", publishing: " + room.getRecorder().isPublishing()));
        room.getRecorder().getObservableOfCameraOn().subscribe(on -> print(name, "camera " + (on ? "on" : "off")));
    }

    private static void print(String name, String event) {
        System.out.println("[" + name + "] " + event);
    }

    /**
     * Advances the main looper's clock in 10 ms steps and sleeps as long, so posted Android work
     * and real threads such as the servers both progress; total wall time is about ms.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
