/*
 * Binds one PublicCourseBean through the adapter from AdapterFactory and checks the sign-up count,
 * the bought mark and what a tap does. A regular course routes to its detail page. An open course
 * shows a dialog and asks the API for play data by playId. It then opens the video player or the
 * group-class room, or toasts the server's message. bind builds and binds a single row, and
 * launched reads back the next started intent and checks its screen.
 */
package com.nj.baijiayun.module_public.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.videoplayer.ui.VideoPlayActivity;
import com.google.gson.Gson;
import com.nj.baijiayun.R;
import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.module_public.StandInServerRule;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PublicCourseHolderTest {
    @Rule
    public StandInServerRule api = new StandInServerRule();

    /**
     * Built when JUnit creates the test instance, which is before the rule starts the server.
     */
    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    private BaseViewHolder bind(String json) {
        BaseRecyclerAdapter adapter = AdapterFactory.create(activity);
        // Gson's fromJson(String) reads leniently, so the unquoted keys and single quotes below
        // parse.
        adapter.setItems(Collections.singletonList(new Gson().fromJson(json, PublicCourseBean.class)));
        // A throwaway FrameLayout serves as the parent for inflating the row; the view type comes
        // from the single item.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static Intent launched(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void courseItemShowsCountAndBoughtMarkAndRoutesToDetail() {
        BaseViewHolder holder = bind("{id:7,courseType:2,title:'Java',salesNum:12000,hasBuy:true,price:'99',underlinedPrice:'199'}");
        TextView count = holder.getView(R.id.public_tv_sign_up_num);
        // A salesNum of 12000 shows in units of ten thousand with a plus, as 1万+, and hasBuy true
        // shows the bought mark.
        assertEquals("1万+人已报名", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.iv_sign_up).getVisibility());

        holder.getConvertView().performClick();
        assertEquals("There is no route match the path [/course/detail]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openCourseTapPlaysByCourseType() {
        BaseViewHolder holder = bind("{courseType:5,playId:301,salesNum:20,title:'Open'}");
        // Here the count is INVISIBLE, so it keeps its space, and with hasBuy absent the bought
        // mark is GONE.
        assertEquals(View.INVISIBLE, holder.getView(R.id.public_tv_sign_up_num).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.iv_sign_up).getVisibility());

        holder.getConvertView().performClick();
        // The dialog shows while the play request is pending. After the settle, playId 301 yields
        // video 5001 with its token, and the dialog is dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StandInServer.settle();
        Intent video = launched(VideoPlayActivity.class);
        assertEquals(5001L, video.getLongExtra(VideoPlayActivity.EXTRA_VIDEO_ID, 0));
        assertEquals("vod-token-5001", video.getStringExtra(VideoPlayActivity.EXTRA_TOKEN));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void groupClassOpenCourseEntersGroupClass() {
        bind("{courseType:6,playId:303,title:'G'}").getConvertView().performClick();
        StandInServer.settle();
        // courseType 6 opens the group-class room instead, with the room id the server returns for
        // playId 303.
        assertEquals(7003L, launched(GroupClassActivity.class).getLongExtra(GroupClassActivity.EXTRA_ROOM_ID, 0));
    }

    @Test
    public void unknownPlayIdToastsServerMessage() {
        bind("{courseType:4,playId:999,title:'L'}").getConvertView().performClick();
        StandInServer.settle();
        // For an unknown playId the server's message is toasted, and the dialog still closes.
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
