/*
 * Hands a list of course type filter items, such as appCourseType from the classify response, to a
 * FilterNewView as is.
 */
package com.nj.baijiayun.module_public.helper.filter;

import com.nj.baijiayun.module_public.widget.filter.FilterItem;
import com.nj.baijiayun.module_public.widget.filter.FilterNewView;

import java.util.List;

/**
 * 把接口返回的分类填入筛选面板
 */
public class FilterHelper {
    public static void setCourseTypes(FilterNewView filterView, List<FilterItem> courseTypes) {
        filterView.setItems(courseTypes);
    }
}
