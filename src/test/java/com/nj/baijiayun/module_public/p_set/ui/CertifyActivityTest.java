/*
 * Exercises the real-name certification screen. The confirm button enables only when name and ID
 * are both filled, and confirm checks both and toasts on bad input. Confirming the dialog submits
 * to the server. Success finishes the screen and marks the user certified, so the next launch
 * shows the stored name and ID. fill sets the two fields, confirm moves the clock on and taps, and
 * forgetUser clears the saved user after each test so certification does not carry over.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.baijiayun.R;
import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.module_public.StandInServerRule;
import com.nj.baijiayun.module_public.helper.UserManager;
import com.nj.baijiayun.module_public.setting.util.IdNumberMasker;
import com.nj.baijiayun.module_public.setting.util.NameValidator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CertifyActivityTest {
    /**
     * An 18-character ID that the screen accepts in the passing cases.
     */
    private static final String ID = "11010519491231002X";

    @Rule
    public StandInServerRule api = new StandInServerRule();

    @After
    public void forgetUser() {
        UserManager.getInstance().saveUserInfo(null);
    }

    private static void fill(CertifyActivity activity, String name, String id) {
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_id_number)).setText(id);
    }

    /** The clock restarts with each test while the last tap time stays: move well past it. */
    private static int taps;

    private static void confirm(CertifyActivity activity) {
        // taps is static, so the wait grows by one hour with each call across the run: 1 h, then 2
        // h, then 3 h.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(++taps));
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void certifiesThenShowsPassScreen() {
        CertifyActivity activity = Robolectric.setupActivity(CertifyActivity.class);
        // The button starts disabled and stays that way while the ID is empty.
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        fill(activity, "张三", "");
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        fill(activity, "张三", ID);
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());

        confirm(activity);
        // confirm only opens a dialog; the submit request starts from its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        StandInServer.settle();
        assertTrue(activity.isFinishing());
        assertTrue(UserManager.getInstance().isCertified());

        // A fresh launch for a certified user shows the stored name and ID instead of the form.
        CertifyActivity pass = Robolectric.setupActivity(CertifyActivity.class);
        assertEquals("张三", ((TextView) pass.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(ID, ((TextView) pass.findViewById(R.id.tv_id_number)).getText().toString());
    }

    @Test
    public void badInputIsRejectedWithToast() {
        CertifyActivity activity = Robolectric.setupActivity(CertifyActivity.class);
        // A Latin name fails the name check. Then a valid name with an ID that differs from ID
        // only in its last character fails the ID check.
        fill(activity, "Tom", ID);
        confirm(activity);
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        fill(activity, "张三", "110105194912310021");
        confirm(activity);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSubmitToastsAndStays() throws Exception {
        CertifyActivity activity = Robolectric.setupActivity(CertifyActivity.class);
        fill(activity, "张三", ID);
        confirm(activity);
        // The server is stopped after the dialog is open, so the submit request itself fails.
        api.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        StandInServer.settle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // After the failure the activity stays open and the user is left uncertified.
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isCertified());
    }

    @Test
    public void idNumberAndNameRules() {
        // A 15-character number comes back unchanged. Changing one digit, or using a lowercase x
        // as the last character, yields an empty string.
        assertEquals("110105491231002", IdNumberMasker.format("110105491231002"));
        assertEquals("", IdNumberMasker.format("110105491331002"));
        assertEquals("", IdNumberMasker.format("11010519491231002x"));
        // A name with a middle dot is accepted, and a single character is not.
        assertTrue(NameValidator.isValid("阿卜杜·热合曼"));
        assertFalse(NameValidator.isValid("张"));
    }
}
