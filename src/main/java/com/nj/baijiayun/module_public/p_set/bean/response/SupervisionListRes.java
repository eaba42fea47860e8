package com.nj.baijiayun.module_public.p_set.bean.response;

import com.nj.baijiayun.module_common.base.BaseListResponse;
import com.nj.baijiayun.module_public.p_set.bean.SupervisionBean;

/**
 * Paged list response of supervision entries.
 */
public class SupervisionListRes extends BaseListResponse<SupervisionBean> {
}
