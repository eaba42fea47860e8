package com.nj.baijiayun.module_distribution.bean.res;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_distribution.bean.DtbListWrapperBean;

/**
 * 分销频道列表响应
 */
public class DtbListResponse extends BaseResponse<DtbListWrapperBean> {
}
