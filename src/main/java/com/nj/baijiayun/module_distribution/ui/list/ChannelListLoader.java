package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_distribution.bean.ChannelBean;
import com.nj.baijiayun.module_distribution.bean.DtbListWrapperBean;
import com.nj.baijiayun.module_distribution.bean.res.DtbListResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

class ChannelListLoader extends ListLoader<DtbListResponse> {
    final ChannelListFragment fragment;

    ChannelListLoader(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Course rows come first, then book rows. A group, with its header ChannelBean before it, is
     * added only when it is present and non-empty.
     */
    @Override
    public List parseList(DtbListResponse response) {
        DtbListWrapperBean data = response.getData();
        List result = new ArrayList();
        if (data.getCourseList() != null && data.getCourseList().size() > 0) {
            result.add(new ChannelBean().setCourseType());
            result.addAll(data.getCourseList());
        }
        if (data.getBookBeanList() != null && data.getBookBeanList().size() > 0) {
            result.add(new ChannelBean().setBookType());
            result.addAll(data.getBookBeanList());
        }
        return result;
    }

    @Override
    public Observable<DtbListResponse> loadPage(int page) {
        // The request takes no page: page 1 holds every row, a later page ends the list.
        return page == 1 ? fragment.api.getChannelList() : Observable.empty();
    }
}
