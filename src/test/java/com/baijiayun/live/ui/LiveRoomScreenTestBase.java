/*
 * Launches the live room activity under Robolectric as a given user type and returns its chat
 * fragment once entering the room has succeeded. open builds the launch intent from the base
 * class's server URL, runs the activity through its lifecycle and polls the router view model. It
 * fills the shared fields that view and subclasses read, so open must run first. closeScreen tears
 * the activity down after each test that opened one, and withText searches a view tree depth-first
 * for exact text.
 */
package com.baijiayun.live.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.chat.ChatPadFragment;
import com.baijiayun.livecore.LiveRoomTestBase;
import com.baijiayun.livecore.context.LPConstants;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the live room screen against the stand-in room server, as VideoPlayLauncher does. */
public abstract class LiveRoomScreenTestBase extends LiveRoomTestBase {
    protected ActivityController<LiveRoomActivity> controller;
    protected LiveRoomActivity activity;
    protected RouterViewModel router;

    protected ChatPadFragment open(long roomId, LPConstants.LPUserType type) {
        // The user number is "n" followed by the type's string form, and the user type is passed
        // as its enum ordinal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra(LiveRoomActivity.EXTRA_ROOM_SERVER_URL, server.url())
                .putExtra(LiveRoomActivity.EXTRA_ROOM_ID, roomId)
                .putExtra(LiveRoomActivity.EXTRA_USER_NUMBER, "n" + type)
                .putExtra(LiveRoomActivity.EXTRA_USER_NAME, "me")
                .putExtra(LiveRoomActivity.EXTRA_USER_TYPE, type.ordinal());
        // setup() takes the activity through create, start and resume, so its fragments and view
        // models exist before the wait below.
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        activity = controller.get();
        // Keyed to the activity as owner, so this returns the activity's own router rather than a
        // fresh one.
        router = new ViewModelProvider(activity).get(RouterViewModel.class);
        // Entering completes on other threads, so waitFor keeps idling the main looper until
        // success is reported; an entry that never succeeds fails the test with a timeout.
        waitFor(() -> Boolean.TRUE.equals(router.getEnterRoomSuccess().getValue()));
        // Yields null if no fragment sits in the chat container; a fragment of another class there
        // would make the cast throw.
        return (ChatPadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_room_chat);
    }

    @After
    public void closeScreen() {
        // Null when the test never called open, in which case there is nothing to tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected static View withText(View root, String text) {
        // contentEquals compares the CharSequence that getText returns, which may be styled, with
        // the plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order, so the first match in depth-first order wins;
                // null means no view in this subtree shows exactly this text.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
