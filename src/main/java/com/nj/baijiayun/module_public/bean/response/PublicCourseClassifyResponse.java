/*
 * A response whose data is a ClassifyBean. Its appCourseType list is already typed as FilterItem,
 * the same type FilterHelper.setCourseTypes takes.
 */
package com.nj.baijiayun.module_public.bean.response;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.widget.filter.FilterItem;

import java.util.List;

/**
 * 课程分类；appCourseType 为可筛选的课程分类
 */
public class PublicCourseClassifyResponse extends BaseResponse<PublicCourseClassifyResponse.ClassifyBean> {
    public static class ClassifyBean {
        private List<FilterItem> appCourseType;

        public List<FilterItem> getAppCourseType() {
            return appCourseType;
        }
    }
}
