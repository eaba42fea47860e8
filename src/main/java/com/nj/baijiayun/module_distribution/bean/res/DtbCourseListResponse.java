package com.nj.baijiayun.module_distribution.bean.res;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_distribution.bean.DtbPageBean;

/**
 * 分销课程列表响应
 */
public class DtbCourseListResponse extends BaseResponse<DtbPageBean> {
}
