/*
 * Maps a course type number to the label shown for it.
 */
package com.nj.baijiayun.module_public.utils;

import static com.nj.baijiayun.module_public.consts.CourseTypeUtils.*;

public class CourseTypeUtils {
    public static String getCourseTypeName(int courseType) {
        // Switch case labels must be compile-time constants, so the statically imported
        // COURSE_TYPE values must stay constant fields.
        switch (courseType) {
            case COURSE_TYPE_LIVE:
                return "直播课";
            case COURSE_TYPE_VIDEO:
                return "录播课";
            case COURSE_TYPE_SMALL_CLASS:
                return "小班课";
            case COURSE_TYPE_OPEN_LIVE:
            // All three open course types share one label; any other value gets the generic "课程".
            case COURSE_TYPE_OPEN_VIDEO:
            case COURSE_TYPE_OPEN_SMALL_CLASS:
                return "公开课";
            default:
                return "课程";
        }
    }
}
