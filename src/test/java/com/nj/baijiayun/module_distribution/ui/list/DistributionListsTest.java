/*
 * Drives the distribution lists against StandInServer. It covers the channel list, which groups
 * goods under course and book headers, the way ChannelListLoader turns that response into rows,
 * and the filtered list, whose tab bar sets sort fields and a category and then reloads. Each test
 * starts its activity and calls StandInServer.settle() so pending requests finish and their
 * results are bound. It then reads rows through the fragment's adapter. startFiltered, titles and
 * clickTab hold the launch, row reading and tab tapping that the filtered-list tests share.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.Gson;
import com.nj.baijiayun.R;
import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.module_public.StandInServerRule;
import com.nj.baijiayun.module_distribution.bean.ChannelBean;
import com.nj.baijiayun.module_distribution.bean.DtbGoodsBean;
import com.nj.baijiayun.module_distribution.bean.res.DtbListResponse;
import com.nj.baijiayun.module_distribution.helper.ListTypeHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DistributionListsTest {
    @Rule
    public StandInServerRule api = new StandInServerRule();

    @Test
    public void channelListHasCourseHeaderCoursesBookHeaderBooks() {
        DistributionListActivity activity = Robolectric.setupActivity(DistributionListActivity.class);
        BaseRecyclerAdapter adapter = ((ChannelListFragment) activity.getSupportFragmentManager().getFragments().get(0)).getAdapter();
        // Settle before counting, because the adapter is empty until the list request finishes.
        // The 18 rows are the course header at 0, twelve courses at 1–12, the book header at 13
        // and four books at 14–17.
        StandInServer.settle();
        assertEquals("推广中心", activity.getTitle().toString());
        assertEquals(18, adapter.getItemCount());
        assertEquals(ListTypeHelper.TYPE_COURSE, ((ChannelBean) adapter.getItem(0)).getType());
        assertEquals("Excel 数据分析", ((DtbGoodsBean) adapter.getItem(1)).getTitle());
        assertEquals(ListTypeHelper.TYPE_BOOK, ((ChannelBean) adapter.getItem(13)).getType());
        assertEquals("算法导论", ((DtbGoodsBean) adapter.getItem(14)).getTitle());
    }

    @Test
    public void channelListScrolledToItsEndKeepsItsRows() {
        DistributionListActivity activity = Robolectric.setupActivity(DistributionListActivity.class);
        ChannelListFragment fragment = (ChannelListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StandInServer.settle();
        // Two scrolls far past the end, each followed by a settle so any load they start can
        // finish. The row count must stay at 18, with nothing appended or doubled.
        fragment.getRefreshView().getRecyclerView().scrollBy(0, 10000);
        StandInServer.settle();
        fragment.getRefreshView().getRecyclerView().scrollBy(0, 10000);
        StandInServer.settle();
        assertEquals(18, fragment.getAdapter().getItemCount());
    }

    @Test
    public void emptyGroupGetsNoHeader() {
        DtbListResponse response = new Gson().fromJson(
                "{\"code\":200,\"data\":{\"courseList\":[],\"bookBeanList\":[{\"title\":\"b\"}]}}", DtbListResponse.class);
        // parseList is given no host (null), so only the response is turned into rows. An empty
        // courseList adds neither a header nor rows, and the one book gives a book header plus its
        // row, 2 in all.
        List rows = new ChannelListLoader(null).parseList(response);
        assertEquals(2, rows.size());
        assertEquals(ListTypeHelper.TYPE_BOOK, ((ChannelBean) rows.get(0)).getType());
        // a group left out of the response adds no rows
        rows = new ChannelListLoader(null).parseList(new Gson().fromJson(
                "{\"code\":200,\"data\":{\"courseList\":[{\"title\":\"c\"}]}}", DtbListResponse.class));
        assertEquals(2, rows.size());
    }

    private FilteredListFragment startFiltered(int type) {
        // The "type" extra picks which list the activity shows; these tests pass
        // ListTypeHelper.TYPE_COURSE or TYPE_BOOK.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributionFliterListActivity.class).putExtra("type", type);
        DistributionFliterListActivity activity = Robolectric.buildActivity(DistributionFliterListActivity.class, intent).setup().get();
        FilteredListFragment fragment = (FilteredListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StandInServer.settle();
        return fragment;
    }

    /**
     * Collects row titles in adapter order. Every row must be a DtbGoodsBean, or the cast fails.
     */
    private static List<String> titles(FilteredListFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.getAdapter().getItemCount(); i++) {
            titles.add(((DtbGoodsBean) fragment.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Taps the tab at index, waits for the reload it starts, and checks which title now comes
     * first.
     */
    private static void clickTab(FilteredListFragment fragment, int index, String expectedFirst) {
        ((ViewGroup) fragment.getView().findViewById(R.id.tabIndicator)).getChildAt(index).performClick();
        StandInServer.settle();
        assertEquals(expectedFirst, titles(fragment).get(0));
    }

    @Test
    public void courseListSortsByTappedTabAndCopiesCommissionType() {
        FilteredListFragment fragment = startFiltered(ListTypeHelper.TYPE_COURSE);
        ViewGroup tabs = fragment.getView().findViewById(R.id.tabIndicator);
        // Course lists have four tabs with the category tab first. The first page holds 10 rows,
        // and each goods row carries commission type 1.
        assertEquals(4, tabs.getChildCount());
        assertEquals("类型", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(10, fragment.getAdapter().getItemCount());
        assertEquals(1, ((DtbGoodsBean) fragment.getAdapter().getItem(0)).getCommissionType());

        // The first tap on the price tab sorts ascending and clears the other two sort fields. A
        // second tap on the same tab flips the order to descending, still with 10 rows.
        clickTab(fragment, 1, "日语五十音");
        assertEquals("asc", fragment.priceOrder);
        assertNull(fragment.commissionOrder);
        assertNull(fragment.salesOrder);
        clickTab(fragment, 1, "雅思写作");
        assertEquals("desc", fragment.priceOrder);
        assertEquals(10, fragment.getAdapter().getItemCount());
    }

    @Test
    public void onlyTheMarkedSortTabOrdersTheRows() {
        FilteredListFragment fragment = startFiltered(ListTypeHelper.TYPE_COURSE);
        // Price ascending, then the tab at index 3, whose order the test expects to rule alone.
        // The first row is the same after both taps, so the row at index 1 shows which order is in
        // force.
        clickTab(fragment, 1, "日语五十音");
        clickTab(fragment, 3, "日语五十音");
        assertEquals("水彩入门", titles(fragment).get(1));
    }

    @Test
    public void pickingACategoryReloadsWithIt() {
        FilteredListFragment fragment = startFiltered(ListTypeHelper.TYPE_COURSE);
        ViewGroup tabs = fragment.getView().findViewById(R.id.tabIndicator);
        // The category tab opens filterView, which holds three options once the settle is done.
        tabs.getChildAt(0).performClick();
        ViewGroup items = fragment.filterView;
        StandInServer.settle();
        assertEquals(3, items.getChildCount());
        assertEquals(View.VISIBLE, fragment.filterView.getVisibility());

        // Picking the option at index 1 sets categoryId to 2, hides filterView and reloads, giving
        // four rows that include 商务英语.
        items.getChildAt(1).performClick();
        StandInServer.settle();
        assertEquals(4, fragment.getAdapter().getItemCount());
        assertEquals(2, fragment.categoryId);
        assertEquals(View.GONE, fragment.filterView.getVisibility());
        assertTrue(titles(fragment).contains("商务英语"));
    }

    @Test
    public void bookListHasNoTypeTab() {
        FilteredListFragment fragment = startFiltered(ListTypeHelper.TYPE_BOOK);
        ViewGroup tabs = fragment.getView().findViewById(R.id.tabIndicator);
        // Book lists have no category tab, so price is the first of three tabs; the list holds
        // four books.
        assertEquals(3, tabs.getChildCount());
        assertEquals("价格", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(4, fragment.getAdapter().getItemCount());
    }
}
