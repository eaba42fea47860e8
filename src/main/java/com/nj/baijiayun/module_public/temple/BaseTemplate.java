package com.nj.baijiayun.module_public.temple;

import com.nj.baijiayun.module_common.base.BaseAppFragment;

/**
 * 页面模板基类
 */
public abstract class BaseTemplate extends BaseAppFragment {
}
