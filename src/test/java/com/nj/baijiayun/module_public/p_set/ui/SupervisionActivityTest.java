/*
 * Opens the supervision screen against StandInServer and checks its title and the rows loaded into
 * its refresh view's list.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.R;
import com.nj.baijiayun.StandInServer;
import com.nj.baijiayun.module_public.StandInServerRule;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupervisionActivityTest {
    @Rule
    public StandInServerRule api = new StandInServerRule();

    @Test
    public void showsSupervisionRowsFromServer() {
        SupervisionActivity activity = Robolectric.setupActivity(SupervisionActivity.class);
        RecyclerView list = ((NxRefreshView) activity.findViewById(R.id.refresh_view)).getRecyclerView();
        StandInServer.settle();
        // Three rows arrive, and measure and layout then create the child views so row 1's name
        // and phone can be read.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("监督信息", activity.getTitle().toString());
        assertEquals("收费监督", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("400-100-0002", ((TextView) list.getChildAt(1).findViewById(R.id.tv_phone)).getText().toString());
    }
}
