/*
 * Response envelope for the assemble list, whose data is a list of AssembleBean rows.
 */
package com.nj.baijiayun.module_assemble.bean.response;

import com.nj.baijiayun.module_assemble.bean.AssembleBean;
import com.nj.baijiayun.module_common.base.BaseListResponse;

public class AssembleListResponse extends BaseListResponse<AssembleBean> {
}
