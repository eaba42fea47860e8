/*
 * Loads pages of the course list through DistributionApi with the fragment's category and sort
 * orders, then copies the list-level commission type onto each course.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_distribution.api.DistributionApi;
import com.nj.baijiayun.module_distribution.bean.res.DtbCourseListResponse;

import io.reactivex.Observable;

import java.util.List;

class CourseListLoader extends ListLoader<DtbCourseListResponse> {
    final FilteredListFragment fragment;
    final DistributionApi api;

    CourseListLoader(FilteredListFragment fragment, DistributionApi api) {
        this.fragment = fragment;
        this.api = api;
    }

    @Override
    public List parseList(DtbCourseListResponse response) {

        fragment.applyCommissionType(response);
        return response.getData().getList();
    }

    @Override
    public Observable<DtbCourseListResponse> loadPage(int page) {
        // categoryId is 0 until a type is picked, and TypeFilterItem sets it back to 0 when the
        // selection is empty; unselected sort fields are null.
        return api.getCourseList(fragment.categoryId, fragment.priceOrder, fragment.commissionOrder, fragment.salesOrder, page);
    }
}
