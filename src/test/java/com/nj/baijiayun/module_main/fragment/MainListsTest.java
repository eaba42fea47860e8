/*
 * Hosts the main tab pages in a plain AppCompatActivity against StandInServer and checks what they
 * bind. It covers the group-buy list with its paging, row text, row taps and server error. It also
 * covers the three-column book grid with its spacing and alignment, and the status bar and toolbar
 * that the person page adds. setUp starts the server and a resumed host, and tearDown stops the
 * server. show attaches a list fragment and waits for its first load before handing back its
 * RecyclerView.
 */
package com.nj.baijiayun.module_main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.basic.utils.DisplayUtil;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tab pages on stand-in data: the group-buy list, the book grid, the status bar and toolbar. */
@RunWith(RobolectricTestRunner.class)
public class MainListsTest {
    private ApiServer api;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        api = StandInServer.start();
        // setup() takes the host through create, start and resume, so fragments added later run
        // straight to resumed.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private RecyclerView show(BaseListFragment fragment) {
        // commitNow attaches the fragment at once, so its view and its first request exist before
        // the settle.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandInServer.settle();
        return fragment.getRefreshView().getRecyclerView();
    }

    @Test
    public void groupTabListsGroupBuysPageByPageAndOpensDetails() {
        AssembleListFragment fragment = new AssembleListFragment();
        RecyclerView list = show(fragment);

        Toolbar toolbar = fragment.getContentView().findViewById(R.id.toolbar);
        assertEquals("拼团列表", toolbar.getTitle().toString());
        // The first page holds 10 rows. Row 0 is a book and row 1 a course, whose name line joins
        // the team size, the course type label and the title.
        assertEquals(10, list.getAdapter().getItemCount());
        View book = list.getChildAt(0);
        assertEquals("拼团图书 1", ((TextView) book.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("单独购买 ¥41", ((TextView) book.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("3人团 录播课 拼团课程 1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_course_name)).getText().toString());

        // Scrolling far past the end loads the next page, taking the list from 10 rows to 10 + 4 =
        // 14.
        list.scrollBy(0, 100000);
        StandInServer.settle();
        assertEquals(14, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        StandInServer.settle();
        // Book rows route to /book/detail, and with no route registered for it the tap ends in the
        // routing toast.
        list.getChildAt(0).performClick();
        assertEquals("There is no route match the path [/book/detail]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupBuyCourseRowShowsItsTeamSizeWithoutDigitGrouping() {
        RecyclerView list = show(new AssembleListFragment());
        // A tall layout brings row 3 on screen. Its team size must read 1200, not 1,200.
        list.layout(0, 0, 1080, 10000);
        assertEquals("1200人团 小班课 拼团课程 2", ((TextView) list.getChildAt(3).findViewById(R.id.tv_course_name)).getText().toString());
    }

    @Test
    public void serverErrorOnTheListShowsItsMessageAndNoRows() {
        // Replaces the group-buy list answer with code 500 and a message. The page must show that
        // message and bind no rows.
        api.add("GET", "api/app/spell/group", p -> ApiServer.envelope(500, "服务器繁忙", null));
        RecyclerView list = show(new AssembleListFragment());

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookGridSpacesAndAlignsItsThreeColumns() {
        RecyclerView list = show(new IndexFragment());

        // The spacing s is 15 dp split over three columns: left = s − col·s/3 and right =
        // (col+1)·s/3, using integer division. For s = 15 the columns get 15/5, 10/10 and 5/15,
        // which is 20 per cell, with a top of 0.
        int spacing = DisplayUtil.dp2px(15);
        RecyclerView.LayoutManager grid = list.getLayoutManager();
        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        for (int col = 0; col < 3; col++) {
            View cell = list.getChildAt(col);
            assertEquals(spacing - col * spacing / 3, grid.getLeftDecorationWidth(cell));
            assertEquals((col + 1) * spacing / 3, grid.getRightDecorationWidth(cell));
            assertEquals(0, grid.getTopDecorationHeight(cell));
            assertEquals(gravities[col], ((LinearLayout) cell).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void statusBarAndWhiteToolbarAreAddedOnceOnResume() {
        Fragment fragment = new PersonFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup content = (ViewGroup) fragment.getView();
        // The host is already resumed, so the fragment's first onResume has run by now. Pausing
        // and resuming again must not add a second status bar or toolbar.
        int children = content.getChildCount();
        host.pause().resume();

        assertEquals(children, content.getChildCount());
        // The status bar view sits at index 0, and the toolbar tagged "9999" comes right after it.
        assertEquals(R.id.view_status_bar, content.getChildAt(0).getId());
        assertTrue(content.getChildAt(1) instanceof Toolbar);
        assertEquals("9999", content.getChildAt(1).getTag());
    }
}
