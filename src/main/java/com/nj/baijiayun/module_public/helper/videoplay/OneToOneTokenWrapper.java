package com.nj.baijiayun.module_public.helper.videoplay;

/**
 * 一对一课程的 token 数据（TokenWrapperResponse 的 data）
 */
public class OneToOneTokenWrapper {
}
