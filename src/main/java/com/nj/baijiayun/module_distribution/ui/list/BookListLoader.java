/*
 * Loads pages of the book list through DistributionApi with the sort orders the fragment's tabs
 * hold now, then copies the list-level commission type onto each returned book.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_distribution.api.DistributionApi;
import com.nj.baijiayun.module_distribution.bean.res.DtbBookListResponse;

import io.reactivex.Observable;

import java.util.List;

class BookListLoader extends ListLoader<DtbBookListResponse> {
    final FilteredListFragment fragment;
    final DistributionApi api;

    BookListLoader(FilteredListFragment fragment, DistributionApi api) {
        this.fragment = fragment;
        this.api = api;
    }

    @Override
    public List parseList(DtbBookListResponse response) {
        // Runs before the list is returned, because each row needs the commission type that the
        // response gives only once for the whole list.
        fragment.applyCommissionType(response);
        return response.getData().getList();
    }

    @Override
    public Observable<DtbBookListResponse> loadPage(int page) {
        // Unlike the course request, no category is sent; an unselected sort field is null.
        return api.getBookList(fragment.priceOrder, fragment.commissionOrder, fragment.salesOrder, page);
    }
}
