/*
 * Channel list screen: a refreshable list with a page size of 10 whose rows come from a
 * ChannelListLoader. That loader fetches the channel data once and lays it out as a course group
 * and a book group, each led by a header row. Item clicks, processLogic and the overridden
 * listener and load hooks add nothing beyond the base class.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import android.view.View;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_distribution.api.DistributionApi;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseStrategy;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

public class ChannelListFragment extends BaseListFragment {
    /**
     * Package-private so ChannelListLoader can make the channel request through it.
     */
    DistributionApi api = HttpManager.getInstance().getClient().create(DistributionApi.class);

    @Override
    public void registerListener() {
        super.registerListener();
    }

    @Override
    public void processLogic() {

    }


    @Override
    protected void initView(View v) {
        super.initView(v);
        NxRefreshView refreshLayout = getRefreshView();
        BaseStrategy baseStrategy = BaseStrategy.create();
        baseStrategy.setPageSize(10);
        refreshLayout.setStrategy(baseStrategy);
    }

    @Override
    public void loadFinish(boolean empty) {
        super.loadFinish(empty);
    }

    @Override
    protected ListLoader createListLoader() {
        // The loader requests data only for page 1 and returns an empty stream for any later page.
        return new ChannelListLoader(this);
    }

    @Override
    protected void onItemClick(BaseViewHolder holder, int position, View itemView, Object data) {

    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.create(getContext());
    }


}
