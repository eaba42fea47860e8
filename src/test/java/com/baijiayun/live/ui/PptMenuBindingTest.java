/*
 * Checks the slide-menu binding inside a launched live room: the teacher's hands-up badge and
 * count, the start-class button, and the tablet layout variant. Each test opens room 1002 as one
 * user type and takes the binding of the menu container's first child. It then checks the views as
 * the PPTViewModel's live data changes, either through room events caused by a second user or by
 * setting values directly.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingImpl;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingSw600dpImpl;
import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PptMenuBindingTest extends LiveRoomScreenTestBase {

    private LayoutPptMenuBinding menu(LPConstants.LPUserType type) {
        open(1002, type);
        // The menu layout is expected to be inflated as the container's first child;
        // DataBindingUtil.getBinding finds the binding already attached to that view.
        return DataBindingUtil.getBinding(((ViewGroup) view(R.id.live_room_ppt_menu)).getChildAt(0));
    }

    private View startButton(LayoutPptMenuBinding binding) {
        // The button is found by its displayed text rather than by id, so the search follows the
        // current start-class string resource.
        return withText(binding.getRoot(), activity.getString(R.string.live_ui_start_class));
    }

    private static List<IUserModel> users(int n) {
        List<IUserModel> users = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Distinct student models with numbered fields; the tests here only rely on how many
            // there are.
            users.add(new LPUserModel("u" + i, "" + i, "user" + i, LPConstants.LPUserType.Student));
        }
        return users;
    }

    @Test
    public void phoneMenuShowsTheHandsUpBadgeAndStartsTheClass() {
        LayoutPptMenuBinding binding = menu(LPConstants.LPUserType.Teacher);
        assertEquals(LayoutPptMenuBindingImpl.class, binding.getClass());
        PPTViewModel vm = binding.getPptviewmodel();
        assertEquals(View.GONE, binding.ivHandsUpImg.getVisibility());
        assertEquals(View.GONE, binding.tvHandsUpCount.getVisibility());
        // a student's hands-up reaches the teacher's badge through the room
        PPTViewModel student = new PPTViewModel(new RouterViewModel());
        // A second, bare router is handed a student's entered room by hand, so speakApply goes out
        // over that student's own connection.
        student.getRouterViewModel().liveRoom = enter(1002, "s", LPConstants.LPUserType.Student);
        student.speakApply();
        waitFor(() -> binding.ivHandsUpImg.getVisibility() == View.VISIBLE);
        assertEquals("1", binding.tvHandsUpCount.getText().toString());
        assertEquals(View.VISIBLE, binding.tvHandsUpCount.getVisibility());
        // tapping the badge marks the list read: the count hides
        binding.ivHandsUpImg.performClick();
        // Tapping the badge icon is expected to hide the count while the icon itself stays.
        waitFor(() -> binding.tvHandsUpCount.getVisibility() == View.GONE);
        // answering the student takes them off the list
        vm.getLiveRoom().getSpeakQueueVM().agreeSpeakApply(student.getLiveRoom().getCurrentUser().getUserId());
        // The teacher's speak queue agrees to the student's user id, which the test expects to
        // remove the badge icon.
        waitFor(() -> binding.ivHandsUpImg.getVisibility() == View.GONE);
        vm.getHasRead().setValue(false);
        // The read flag is cleared first so the count can show again; with 100 users set directly,
        // the count shows a fixed marker string instead of the number.
        vm.getHandsupList().setValue(users(100));
        waitFor(() -> "\u00b7\u00b7\u00b7".contentEquals(binding.tvHandsUpCount.getText()));
        // the teacher starts the class through the room: the button goes away
        assertEquals(View.VISIBLE, startButton(binding).getVisibility());
        startButton(binding).performClick();
        waitFor(() -> startButton(binding).getVisibility() == View.GONE);
        assertTrue(vm.getLiveRoom().isClassStarted());
    }

    @Test
    public void studentsGetNoStartButton() {
        LayoutPptMenuBinding binding = menu(LPConstants.LPUserType.Student);
        // For a student the button exists in the layout but is gone.
        assertEquals(View.GONE, startButton(binding).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletMenuBindsTheSameModel() {
        LayoutPptMenuBinding binding = menu(LPConstants.LPUserType.Teacher);
        // Under the sw600dp qualifier the tablet binding class is inflated, yet it exposes the
        // same view fields and view model accessor.
        assertEquals(LayoutPptMenuBindingSw600dpImpl.class, binding.getClass());
        binding.getPptviewmodel().getHandsupList().setValue(users(3));
        // Here the count shows the plain number, "3" for three users.
        waitFor(() -> "3".contentEquals(binding.tvHandsUpCount.getText()));
        startButton(binding).performClick();
        waitFor(() -> startButton(binding).getVisibility() == View.GONE);
    }
}
