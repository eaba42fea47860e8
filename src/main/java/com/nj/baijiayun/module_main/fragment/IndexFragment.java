/*
 * Shows the home book list as a three-column grid inside a paged, pull-to-refresh list fragment.
 * The base class drives paging. The loader from createListLoader fetches one page of books through
 * HomeApi and returns the response's data list, and the adapter from createAdapter displays it.
 * initView switches the recycler view to the grid and adds book spacing after the base setup has
 * run. It also registers the status bar helper, which acts on every resume.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseListResponse;
import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.api.HomeApi;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.module_main.helper.BookSpacingDecoration;
import com.nj.baijiayun.module_main.helper.HomeTabTitleViewHelper;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * 首页：图书三列网格
 */
public class IndexFragment extends BaseListFragment {
    /**
     * Each row holds this many books, so a page of 10 items fills three full rows plus one item on
     * a fourth.
     */
    private static final int GRID_COLUMNS = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_status_list;
    }

    @Override
    protected void initView(View v) {
        // The base setup runs first; the recycler view and adapter used below are both taken from
        // the base class.
        super.initView(v);
        HomeTabTitleViewHelper.attach(this);
        RecyclerView recyclerView = getRefreshView().getRecyclerView();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), GRID_COLUMNS));
        // Spacing is worked out from the adapter with no header rows to skip, so the first item is
        // treated as grid cell 0.
        recyclerView.addItemDecoration(new BookSpacingDecoration(getAdapter()).setHeaderCount(0));
    }

    @Override
    protected ListLoader createListLoader() {
        HomeApi api = HttpManager.getInstance().getClient().create(HomeApi.class);
        // The page number from the base class goes straight to the API unchanged, and each
        // response is reduced to its data list.
        return new ListLoader<BaseListResponse<BookBean>>() {
            @Override
            public List parseList(BaseListResponse<BookBean> response) {
                return response.getData();
            }

            @Override
            public Observable<BaseListResponse<BookBean>> loadPage(int page) {
                return api.getBookList(page);
            }
        };
    }

    /**
     * Tapping a book cell does nothing.
     */
    @Override
    protected void onItemClick(BaseViewHolder holder, int position, View itemView, Object data) {
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.create(getContext());
    }
}
