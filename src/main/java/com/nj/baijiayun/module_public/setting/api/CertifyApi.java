package com.nj.baijiayun.module_public.setting.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.p_set.bean.response.SupervisionListRes;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 实名认证与监督列表接口
 */
public interface CertifyApi {
    /**
     * 提交实名认证，返回认证后的用户信息
     */
    @FormUrlEncoded
    @POST("api/app/user/certify")
    Observable<BaseResponse<UserInfoBean>> certify(@Field("auth_name") String name, @Field("auth_num") String idNumber);

    /**
     * 获取监督列表
     */
    @GET("api/app/supervision")
    Observable<SupervisionListRes> getSupervisionList();
}
