/*
 * List type codes. isCourseType is true only for 0, so ChannelHolder treats any other value as a
 * book.
 */
package com.nj.baijiayun.module_distribution.helper;

/**
 * 分销列表类型：课程或图书
 */
public class ListTypeHelper {
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_BOOK = 1;

    public static boolean isCourseType(int type) {
        return type == TYPE_COURSE;
    }
}
