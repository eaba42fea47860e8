package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.groupclassui.global.GroupClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the cloud-record button of the menu windows, its status switch and the restart dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudRecordTest extends GroupClassTestBase {

    private static String click(TextView record) {
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return record.getText().toString();
    }

    /** Records, pauses, then answers the restart dialog with the given button. */
    private static void recordPauseAndChoose(GroupClassActivity activity, int button) {
        TextView record = activity.findViewById(R.id.menu_cloud_record);
        assertEquals("云端录制", record.getText().toString());
        assertEquals("录制中", click(record));
        assertEquals("录制已暂停", click(record));
        // a recording exists: the dialog asks, and nothing changes until a choice is made
        assertEquals("录制已暂停", click(record));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录制中", record.getText().toString());
    }

    @Test
    public void bottomMenuStartsANewRecording() {
        recordPauseAndChoose(open(1001, "t1", "Teacher"), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void leftMenuOfOneOnOneContinuesTheRecording() {
        recordPauseAndChoose(open(1003, "t1", "Teacher"), DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void studentHasNoRecordButton() {
        GroupClassActivity student = open(1001, "s1", "Student");
        assertEquals(View.GONE, student.findViewById(R.id.menu_cloud_record).getVisibility());
    }
}
