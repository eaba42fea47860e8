/*
 * Defines six course type codes: live, recorded video and small class at 1 to 3, and their open
 * counterparts at 4 to 6. Each predicate groups a kind with its open variant: 5 is both video and
 * open, while 3 is small class but not open. Codes outside 1 to 6 match none of them.
 */
package com.nj.baijiayun.module_public.consts;

/**
 * 课程类型：直播大班课、录播课、小班课，以及对应的公开课
 */
public class CourseTypeUtils {
    public static final int COURSE_TYPE_LIVE = 1;
    public static final int COURSE_TYPE_VIDEO = 2;
    public static final int COURSE_TYPE_SMALL_CLASS = 3;
    public static final int COURSE_TYPE_OPEN_LIVE = 4;
    public static final int COURSE_TYPE_OPEN_VIDEO = 5;
    public static final int COURSE_TYPE_OPEN_SMALL_CLASS = 6;

    public static boolean isPublicOpenCourse(int courseType) {
        return courseType == COURSE_TYPE_OPEN_LIVE || courseType == COURSE_TYPE_OPEN_VIDEO
                || courseType == COURSE_TYPE_OPEN_SMALL_CLASS;
    }

    public static boolean isVideoCourse(int courseType) {
        return courseType == COURSE_TYPE_VIDEO || courseType == COURSE_TYPE_OPEN_VIDEO;
    }

    public static boolean isSmallClass(int courseType) {
        return courseType == COURSE_TYPE_SMALL_CLASS || courseType == COURSE_TYPE_OPEN_SMALL_CLASS;
    }
}
