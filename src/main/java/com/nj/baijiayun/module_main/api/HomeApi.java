package com.nj.baijiayun.module_main.api;

import com.nj.baijiayun.module_common.base.BaseListResponse;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页api
 */
public interface HomeApi {
    /**
     * 获取底部tab
     */
    @GET("api/app/bottom/tabs")
    Observable<BaseResponse<HomeBottomTabWrapperBean>> getBottomTabs();

    /**
     * 获取课程列表
     */
    @GET("api/app/courses")
    Observable<BaseListResponse<PublicCourseBean>> getCourseList(@Query("page") int page);

    /**
     * 获取图书列表
     */
    @GET("api/app/books")
    Observable<BaseListResponse<BookBean>> getBookList(@Query("page") int page);
}
