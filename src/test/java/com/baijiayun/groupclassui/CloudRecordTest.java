/*
 * Tests the cloud-record menu button against the room's cloud-record observable.
 * recordPauseAndChoose subscribes, clicks once to record and once to pause, waiting each time for
 * the button text, then clicks a third time and answers the dialog. The room's answer after that
 * choice gives the number of parts in the recording. The tests for rooms 1001 and 1003 press
 * different dialog buttons, and a student has no button at all.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.models.LPCloudRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 4: the cloud-record button of the menu windows: recording through the room, its status and the restart dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudRecordTest extends GroupClassTestBase {

    /**
     * Clicks, then polls until the text equals shown; contentEquals compares directly against the
     * CharSequence.
     */
    private static void click(TextView record, String shown) {
        record.performClick();
        waitFor(() -> shown.contentEquals(record.getText()));
    }

    /** Records, pauses, then answers the restart dialog with the given button: the room's last answer. */
    private static LPCloudRecordModel recordPauseAndChoose(GroupClassActivity activity, int button) {
        List<LPCloudRecordModel> answers = new ArrayList<>();
        activity.getRouter().getLiveRoom().getObservableOfCloudRecord().subscribe(answers::add);
        TextView record = activity.findViewById(R.id.menu_cloud_record);
        assertEquals("云端录制", record.getText().toString());
        click(record, "录制中");
        click(record, "录制已暂停");
        // a recording exists: the dialog asks, and nothing changes until a choice is made
        record.performClick();
        settle();
        // Only two answers after the third click: record and pause reached the room, and the click
        // that opened the dialog sent nothing.
        assertEquals(2, answers.size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // The chosen button must produce a third answer and put the button back into the recording
        // state; that third answer is returned.
        waitFor(() -> answers.size() == 3 && "录制中".contentEquals(record.getText()));
        return answers.get(2);
    }

    @Test
    public void bottomMenuStartsANewRecordingThatDropsThePausedPart() {
        // The positive button gives one part: the paused part is dropped.
        assertEquals(1, recordPauseAndChoose(open(1001, "t1", "Teacher"), DialogInterface.BUTTON_POSITIVE).parts);
    }

    @Test
    public void leftMenuOfOneOnOneContinuesTheRecording() {
        // The negative button keeps the paused part, so the recording has two parts.
        assertEquals(2, recordPauseAndChoose(open(1003, "t1", "Teacher"), DialogInterface.BUTTON_NEGATIVE).parts);
    }

    @Test
    public void studentHasNoRecordButton() {
        GroupClassActivity student = open(1001, "s1", "Student");
        assertEquals(View.GONE, student.findViewById(R.id.menu_cloud_record).getVisibility());
    }
}
