/*
 * Supplies the supervision list to the generic list loader. It builds one request per page number
 * and pulls the row list out of each response.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.temple.BaseListDataSource;
import com.nj.baijiayun.module_public.p_set.bean.response.SupervisionListRes;
import com.nj.baijiayun.module_public.setting.api.CertifyApi;

import io.reactivex.Observable;

import java.util.List;

class SupervisionListDataSource extends BaseListDataSource<SupervisionListRes> {
    final SupervisionFragment fragment;

    SupervisionListDataSource(SupervisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List extractList(SupervisionListRes response) {
        return response.getData();
    }

    @Override
    public Observable<SupervisionListRes> createRequest(int page) {
        // The request takes no page: page 1 holds every row, a later page ends the list.
        return page == 1 ? HttpManager.getInstance().getClient().create(CertifyApi.class).getSupervisionList() : Observable.empty();
    }
}
