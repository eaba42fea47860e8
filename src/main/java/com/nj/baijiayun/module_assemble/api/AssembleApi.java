package com.nj.baijiayun.module_assemble.api;

import com.nj.baijiayun.module_assemble.bean.response.AssembleListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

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
    @GET("api/app/spell/group")
    Observable<AssembleListResponse> fetchAssembleGroups(@retrofit2.http.Query("type") String type, @retrofit2.http.Query("page") int page);


}
