/*
 * Response type whose payload is the playback data for a course.
 */
package com.nj.baijiayun.module_public.helper.videoplay.response;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.helper.videoplay.CoursePlayData;

public class CoursePlayResponse extends BaseResponse<CoursePlayData> {
}
