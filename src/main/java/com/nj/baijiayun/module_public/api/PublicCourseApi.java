package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_public.bean.response.PublicCourseClassifyResponse;
import com.nj.baijiayun.module_public.helper.videoplay.response.CoursePlayResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 课程公共接口：播放信息、课程分类
 */
public interface PublicCourseApi {
    /**
     * 获取播放信息，playId 为章节（课时）id
     */
    @GET("api/app/course/play_info")
    Observable<CoursePlayResponse> getPlayInfo(@Query("course_id") String courseId, @Query("play_id") String playId);

    /**
     * 获取课程分类
     */
    @GET("api/app/course/classify")
    Observable<PublicCourseClassifyResponse> getCourseClassify();
}
