/*
 * Group header row that records a course or book type. The fluent setters return this. Without a
 * setter call, type stays 0, which equals TYPE_COURSE.
 */
package com.nj.baijiayun.module_distribution.bean;

import com.nj.baijiayun.module_distribution.helper.ListTypeHelper;

/**
 * 频道列表中课程组、图书组的分组标题
 */
public class ChannelBean {
    private int type;

    public ChannelBean setCourseType() {
        type = ListTypeHelper.TYPE_COURSE;
        return this;
    }

    public ChannelBean setBookType() {
        type = ListTypeHelper.TYPE_BOOK;
        return this;
    }

    public int getType() {
        return type;
    }
}
