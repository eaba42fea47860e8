package com.nj.baijiayun.module_distribution.bean.res;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_distribution.bean.DtbPageBean;

/**
 * 分销图书列表响应
 */
public class DtbBookListResponse extends BaseResponse<DtbPageBean> {
}
