/*
 * Receives the course classification for FilteredListFragment, marks it as loaded and fills the
 * fragment's filter view with the course types.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_public.bean.response.PublicCourseClassifyResponse;
import com.nj.baijiayun.module_public.helper.filter.FilterHelper;

class CourseClassifyCallback extends BaseObserver<PublicCourseClassifyResponse> {
    final FilteredListFragment fragment;

    CourseClassifyCallback(FilteredListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PublicCourseClassifyResponse response) {
        // Set only on success, so loadCourseClassify skips later requests; after a failure the
        // flag stays false and the next call retries.
        fragment.classifyLoaded = true;
        FilterHelper.setCourseTypes(fragment.filterView, response.getData().getAppCourseType());
    }

    @Override
    public void onFail(Exception e) {

    }
}
