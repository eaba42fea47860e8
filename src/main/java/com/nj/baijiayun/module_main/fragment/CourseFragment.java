/*
 * Course tab list. The loader fetches each page from HomeApi.getCourseList and returns the
 * envelope's data list to BaseListFragment, which fills the AdapterFactory adapter. onItemClick is
 * empty, so row clicks rely on the rows' own handling.
 */
package com.nj.baijiayun.module_main.fragment;

import android.view.View;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseListResponse;
import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_main.api.HomeApi;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * 课程tab：课程列表，点击由课程项自己处理
 */
public class CourseFragment extends BaseListFragment {

    @Override
    protected ListLoader createListLoader() {
        // The client is created once when the loader is built and is reused by every page request.
        HomeApi api = HttpManager.getInstance().getClient().create(HomeApi.class);
        return new ListLoader<BaseListResponse<PublicCourseBean>>() {
            @Override
            public List parseList(BaseListResponse<PublicCourseBean> response) {
                // Rows are read straight from data. The response code is not checked here.
                return response.getData();
            }

            @Override
            public Observable<BaseListResponse<PublicCourseBean>> loadPage(int page) {
                return api.getCourseList(page);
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
