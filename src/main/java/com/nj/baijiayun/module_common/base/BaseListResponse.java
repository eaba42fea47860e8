package com.nj.baijiayun.module_common.base;

import java.util.List;

/**
 * data 为列表的返回结构
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> {
}
