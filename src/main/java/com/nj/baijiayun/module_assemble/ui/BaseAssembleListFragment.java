/*
 * Paged list of assemble groups. The loader requests each page from AssembleApi with no type
 * filter, and parseList hands back the envelope's data list. The base list fragment shows the rows
 * in an adapter from AdapterFactory. onItemClick is empty, so row clicks rely on the rows' own
 * handling.
 */
package com.nj.baijiayun.module_assemble.ui;

import android.view.View;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_assemble.api.AssembleApi;
import com.nj.baijiayun.module_assemble.bean.response.AssembleListResponse;
import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * 拼团列表（图书与课程），按页加载；点击由各项自己处理
 */
public class BaseAssembleListFragment extends BaseListFragment {

    @Override
    protected ListLoader createListLoader() {
        // The client is created once when the loader is built and is captured by the anonymous
        // class, so every page request reuses it.
        AssembleApi api = HttpManager.getInstance().getClient().create(AssembleApi.class);
        return new ListLoader<AssembleListResponse>() {
            @Override
            public List parseList(AssembleListResponse response) {
                // The list is read straight from data and the response code is not checked here.
                return response.getData();
            }

            @Override
            public Observable<AssembleListResponse> loadPage(int page) {
                // The page number chosen by the base fragment goes straight into the request.
                return api.fetchAssembleGroups(null, page); // 全部拼团类型
            }
        };
    }

    @Override
    protected void onItemClick(BaseViewHolder holder, int position, View itemView, Object data) {
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.create(getContext());
    }
}
