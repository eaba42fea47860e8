/*
 * Checks the chat pad's actions on the live room screen opened as a student, with a teacher in the
 * same room reading what the student sends through ChatPadTest.chatOf. The tests cover the header
 * buttons, sending typed text, image upload with retry and saving, picking a picture through
 * ACTION_GET_CONTENT, and recreating the activity. Dialogs are read through ShadowAlertDialog's
 * latest dialog, so each step acts on the dialog opened by the click just before it.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiayun.live.ui.chat.ChatPadFragment;
import com.baijiayun.live.ui.chat.ChatViewModel;
import com.baijiayun.livecore.context.LPConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved picture
public class ChatActionsTest extends LiveRoomScreenTestBase {

    /**
     * The cast fails if the most recent dialog is not an AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void buttonsSetTheRouterFlags() {
        open(1002, LPConstants.LPUserType.Student);
        ChatViewModel teacher = ChatPadTest.chatOf(enter(1002, "t", LPConstants.LPUserType.Teacher));
        // The teacher's view model only receives room messages after subscribe.
        teacher.subscribe();
        view(R.id.chat_notice_btn).performClick();
        assertTrue(latestDialog().isShowing());
        // This opens the send-message dialog, whose view is the EditText written below.
        view(R.id.send_message_btn).performClick();
        // the send-message dialog sends what is typed
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("hi all");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> teacher.getCount() == 1);
        assertEquals("hi all", teacher.getMessage(0).getContent());
        view(R.id.chat_close_btn).performClick();
        // Closing sets the router's chat flag to FALSE and hides the chat container.
        assertEquals(Boolean.FALSE, router.getAction2Chat().getValue());
        assertEquals(View.GONE, view(R.id.live_room_chat).getVisibility());
    }

    @Test
    public void imageIsSentRetriedAndSaved() throws Exception {
        ChatPadFragment chat = open(1002, LPConstants.LPUserType.Student);
        ChatViewModel teacher = ChatPadTest.chatOf(enter(1002, "t", LPConstants.LPUserType.Teacher));
        teacher.subscribe();
        // The file is not created yet, so the first upload fails and shows the retry item.
        File picture = new File(activity.getCacheDir(), "picture.png");
        router.getSendPictureMessage().setValue(picture.getPath());
        // the file is missing: the upload fails and the item offers a retry
        waitFor(() -> withText(chat.recyclerView, activity.getString(R.string.live_ui_upload_retry)) != null
                && withText(chat.recyclerView, activity.getString(R.string.live_ui_upload_retry)).isShown());
        // A real 8x6 PNG is written before retrying, so the second upload succeeds.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);
        withText(chat.recyclerView, activity.getString(R.string.live_ui_upload_retry)).performClick();
        waitFor(() -> teacher.getCount() == 1);
        assertNotNull(teacher.getMessage(0).getImage());
        // long-pressing the sent picture asks to save it; confirming writes it and tells where
        waitFor(() -> chat.recyclerView.findViewById(R.id.chat_image).isShown());
        // Only ACTION_DOWN is dispatched; advancing the looper by the long-press timeout then
        // triggers the long press.
        long down = SystemClock.uptimeMillis();
        chat.recyclerView.findViewById(R.id.chat_image).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The saved path is the toast text after its prefix; the next line checks that the prefix
        // is really there.
        String path = ShadowToast.getTextOfLatestToast().substring("图片保存在".length());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存在"));
        assertTrue(new File(path).isFile());
        // the folder cannot be written (a file stands in its place): the save says it failed
        File folder = new File(path).getParentFile();
        // Removes the saved file and its folder, then puts a plain file at the folder's path, so
        // the folder cannot be made or written.
        assertTrue(new File(path).delete() && folder.delete() && folder.createNewFile());
        // Resetting means the waitFor below only sees the toast from this second save.
        ShadowToast.reset();
        chat.recyclerView.findViewById(R.id.chat_image).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.live_ui_save_pic_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPictureReachesAnotherUser() throws Exception {
        open(1002, LPConstants.LPUserType.Student);
        ChatViewModel teacher = ChatPadTest.chatOf(enter(1002, "t", LPConstants.LPUserType.Teacher));
        teacher.subscribe();
        view(R.id.send_message_btn).performClick();
        // The send dialog's neutral button starts the picture picker.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        File picture = new File(activity.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The result is delivered to the activity as if the user picked the file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> teacher.getCount() == 1);
        // The message carries the file's exact bytes, Base64-encoded without line wrapping.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Base64.decode(teacher.getMessage(0).getImage(), Base64.NO_WRAP));
    }

    @Test
    public void recreatingKeepsOneChatPanelAndOpensNoDialogAgain() {
        open(1002, LPConstants.LPUserType.Student);
        view(R.id.chat_notice_btn).performClick();
        latestDialog().dismiss();
        controller.recreate();
        // recreate builds a new activity instance, so the field is pointed at it before any view
        // lookup.
        activity = controller.get();
        waitFor(() -> Boolean.TRUE.equals(router.getEnterRoomSuccess().getValue()));
        // One child shows the chat fragment was not added a second time on recreation.
        assertEquals(1, ((ViewGroup) view(R.id.live_room_chat)).getChildCount());
        // getShownDialogs still counts the dismissed notice dialog, so a count of one means the
        // recreated screen opened no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ChatPadFragment chat = (ChatPadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_room_chat);
        // The recreated panel must still receive room messages.
        ChatPadTest.chatOf(enter(1002, "t", LPConstants.LPUserType.Teacher)).sendMessage("again");
        waitFor(() -> chat.getMessageAdapter().getItemCount() == 1);
    }
}
