package com.nj.baijiayun.module_assemble.api;

import com.nj.baijiayun.module_assemble.bean.response.AssembleListResponse;

import g.a.r;

import l.c.e_2;

/**
 * 拼团api
 */
public interface AssembleApi {
    /**
     * 获取拼团列表
     *
     * @param type 拼团类型
     * @param page 页码
     */
    @e_2("api/app/spell/group")
    r<AssembleListResponse> fetchAssembleGroups(@l.c.r("type") String type, @l.c.r("page") int page);


}
