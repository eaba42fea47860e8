/*
 * Checks how the chat pad fills from room messages and how its buttons depend on the room and the
 * screen width. chatOf builds a ChatViewModel for another user's LiveRoom by setting it on a fresh
 * RouterViewModel, and ChatActionsTest uses it too. Room 1002 keeps the announcement button, while
 * room 1003 hides it and shows the back send button on phones only. One test also logs in a second
 * raw LPRoomServer connection with an unknown end type.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.chat.ChatPadFragment;
import com.baijiayun.live.ui.chat.ChatViewModel;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.network.LPRoomServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChatPadTest extends LiveRoomScreenTestBase {

    static ChatViewModel chatOf(com.baijiayun.livecore.context.LiveRoom room) {
        // Only the liveRoom field is filled in on this router.
        RouterViewModel router = new RouterViewModel();
        router.liveRoom = room;
        return new ChatViewModel(router);
    }

    @Test
    public void messagesFromTheRoomFillTheList() {
        ChatPadFragment chat = open(1002, LPConstants.LPUserType.Student);
        assertEquals(View.VISIBLE, chat.noMessageTv.getVisibility());
        ChatViewModel teacher = chatOf(enter(1002, "t", LPConstants.LPUserType.Teacher));
        // Thirty messages are enough that the list is not scrolled to its end, which the reminder
        // check below relies on.
        for (int i = 0; i < 30; i++) {
            teacher.sendMessage("hello " + i);
        }
        waitFor(() -> chat.getMessageAdapter().getItemCount() == 30);
        assertEquals(View.GONE, chat.noMessageTv.getVisibility());
        assertNotNull(withText(chat.recyclerView, "hello 0"));
        assertNotNull(withText(chat.recyclerView, "usert"));
        // the list is not at its end: new messages are announced
        assertEquals(View.VISIBLE, view(R.id.chat_message_reminder).getVisibility());
        // my own message is in the list at once, and its echo from the room is not added again
        chat.getChatViewModel().sendMessage("mine");
        // settle lets the room's echo of "mine" arrive; the count staying at 31 shows it was not
        // added twice.
        settle();
        assertEquals(31, chat.getMessageAdapter().getItemCount());
        assertEquals("mine", chat.getChatViewModel().getMessage(30).getContent());
    }

    @Test
    public void theSenderEndTypeShowsBesideTheName() {
        ChatPadFragment chat = open(1002, LPConstants.LPUserType.Student);
        // this program logs in as Android; another client logs in with an end type it does not know
        chatOf(enter(1002, "t", LPConstants.LPUserType.Teacher)).sendMessage("from the app");
        waitFor(() -> chat.getMessageAdapter().getItemCount() == 1);
        // A second raw connection logs in directly over the room protocol instead of through
        // LiveRoom.
        LPRoomServer other = new LPRoomServer();
        other.connect(server.url());
        JsonObject login = new JsonObject();
        login.addProperty("room_id", 1002);
        // The end type "TV" is one the pad does not know, so its label is hidden for this sender.
        login.add("user", JsonParser.parseString("{\"number\":\"x\",\"name\":\"userx\",\"end_type\":\"TV\"}"));
        // The login must be sent before the message for the server to attribute it to this user.
        other.send("login_req", login);
        JsonObject message = new JsonObject();
        message.addProperty("content", "from elsewhere");
        other.send(ChatViewModel.MESSAGE_SEND, message);
        waitFor(() -> chat.getMessageAdapter().getItemCount() == 2);
        other.disconnect();
        // Positions 0 and 1 follow arrival order: the teacher's message first, then the other
        // client's.
        View first = chat.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_end_type);
        View second = chat.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chat_end_type);
        assertEquals("Android", ((TextView) first).getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void oneOnOneRoomHidesTheAnnouncementAndShowsTheBackSendButton() {
        open(1003, LPConstants.LPUserType.Student);
        assertEquals(View.GONE, view(R.id.chat_notice_btn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.send_message_btn_back).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsTheBackSendButtonStaysHidden() {
        open(1003, LPConstants.LPUserType.Student);
        assertEquals(View.GONE, view(R.id.chat_notice_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.send_message_btn_back).getVisibility());
    }

    @Test
    public void multiRoomKeepsTheAnnouncementButton() {
        open(1002, LPConstants.LPUserType.Student);
        assertEquals(View.VISIBLE, view(R.id.chat_notice_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.send_message_btn_back).getVisibility());
    }
}
