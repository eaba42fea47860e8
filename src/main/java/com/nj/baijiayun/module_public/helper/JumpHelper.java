/*
 * Opens the book or course detail page by its ARouter path. The id is passed as an int extra named
 * bookId or courseId, and navigation starts at once.
 */
package com.nj.baijiayun.module_public.helper;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 详情页跳转
 */
public class JumpHelper {
    public static void jumpToBookDetail(int bookId) {
        ARouter.getInstance().build("/book/detail").withInt("bookId", bookId).navigation();
    }

    public static void jumpToCourseDetail(int courseId) {
        ARouter.getInstance().build("/course/detail").withInt("courseId", courseId).navigation();
    }
}
