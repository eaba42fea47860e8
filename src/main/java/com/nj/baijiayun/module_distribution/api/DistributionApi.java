/*
 * Retrofit endpoints for distribution course pages, book pages and the channel overview, each
 * returned as an Observable envelope. Course pages take a category id plus three sort orders; book
 * pages take the same sorts without a category.
 */
package com.nj.baijiayun.module_distribution.api;

import com.nj.baijiayun.module_distribution.bean.res.DtbBookListResponse;
import com.nj.baijiayun.module_distribution.bean.res.DtbCourseListResponse;
import com.nj.baijiayun.module_distribution.bean.res.DtbListResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 分销接口；排序参数为 "asc"、"desc" 或 null（null 不传）
 */
public interface DistributionApi {
    /**
     * categoryId is a primitive int, so it cannot be null and is sent with every request.
     */
    @GET("api/app/distribution/course")
    Observable<DtbCourseListResponse> getCourseList(@Query("category_id") int categoryId, @Query("price_order") String priceOrder,
                                                    @Query("commission_order") String commissionOrder, @Query("sales_order") String salesOrder,
                                                    @Query("page") int page);

    @GET("api/app/distribution/book")
    Observable<DtbBookListResponse> getBookList(@Query("price_order") String priceOrder, @Query("commission_order") String commissionOrder,
                                                @Query("sales_order") String salesOrder, @Query("page") int page);

    /**
     * 分销频道：推广课程与推广图书
     */
    @GET("api/app/distribution/channel")
    Observable<DtbListResponse> getChannelList();
}
