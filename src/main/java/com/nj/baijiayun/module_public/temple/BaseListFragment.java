/*
 * Runs a paged list screen. Pages are fetched through a subclass-supplied ListLoader, parsed into
 * rows, and pushed into the adapter. After each page the NxRefreshView is told how many rows
 * arrived, so it can decide whether scrolling to the bottom may request the next page. The page
 * field remembers the last page that succeeded, and subclasses supply the loader, the adapter and
 * the row click handling.
 */
package com.nj.baijiayun.module_public.temple;

import android.view.View;

import com.nj.baijiayun.basic.rxlife.LifecycleBinder;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_common.util.RxTransformers;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import java.util.List;

import io.reactivex.Observable;

/**
 * 分页列表页：loadData 时加载第一页，滑到底加载下一页；第一页替换列表，其余页追加
 */
public abstract class BaseListFragment extends BaseAppFragment {
    private NxRefreshView refreshView;
    private BaseRecyclerAdapter adapter;
    private ListLoader listLoader;
    /**
     * Last page that loaded successfully. It only changes in onSuccess, so a failed page leaves it
     * as it was.
     */
    private int page = 1;

    protected abstract ListLoader createListLoader();

    protected abstract void onItemClick(BaseViewHolder holder, int position, View itemView, Object data);

    public abstract BaseRecyclerAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.public_fragment_list;
    }

    @Override
    protected void initView(View v) {
        refreshView = v.findViewById(R.id.refresh_view);
        adapter = createAdapter();
        // The adapter forwards row taps to the subclass's onItemClick with the row's item.
        adapter.setOnItemClickListener(this::onItemClick);
        refreshView.setAdapter(adapter);
    }

    @Override
    public void registerListener() {
        // page is read when the scroll reaches the bottom, not when the listener is set. After
        // page 2 succeeds, the next trigger asks for page 3.
        refreshView.setOnLoadMoreListener(() -> load(page + 1));
    }

    @Override
    public void loadData() {
        refreshList();
    }

    public NxRefreshView getRefreshView() {
        return refreshView;
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 从第一页重新加载
     */
    public void refreshList() {
        load(1);
    }

    /**
     * Hook called after every successful page with whether the whole list is now empty; the
     * default does nothing.
     */
    public void loadFinish(boolean empty) {
    }

    @SuppressWarnings("unchecked")
    private void load(int toPage) {
        // Created on first use, so initView and registerListener run before any loader exists.
        if (listLoader == null) {
            listLoader = createListLoader();
        }
        Observable<Object> request = listLoader.loadPage(toPage);
        request.compose(RxTransformers.applySchedulers())
                .as(LifecycleBinder.bind(this))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        List rows = listLoader.parseList(response);
                        // Set only after the response arrives, so refreshList from page 3 resets
                        // page to 1 only once page 1 succeeds.
                        page = toPage;
                        // Page 1 replaces all rows; any other page is appended to the rows already
                        // shown.
                        if (toPage == 1) {
                            adapter.setItems(rows);
                        } else {
                            adapter.addAll(rows);
                        }
                        // A null row list counts as 0 rows, which with the default page size of 10
                        // ends load-more.
                        refreshView.finishLoad(rows == null ? 0 : rows.size());
                        loadFinish(adapter.getItemCount() == 0);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // -1 is below any positive page size, so after a failure load-more stays
                        // off until a later page succeeds. page is unchanged, so a refresh
                        // restarts from page 1.
                        refreshView.finishLoad(-1);
                        showToastMsg(e.getMessage());
                    }
                });
    }
}
