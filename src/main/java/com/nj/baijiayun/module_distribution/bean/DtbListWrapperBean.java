/*
 * Channel payload with separate course and book lists that share the item type DtbGoodsBean.
 */
package com.nj.baijiayun.module_distribution.bean;

import java.util.List;

/**
 * 分销频道数据：推广课程与推广图书
 */
public class DtbListWrapperBean {
    private List<DtbGoodsBean> courseList;
    private List<DtbGoodsBean> bookBeanList;

    public List<DtbGoodsBean> getCourseList() {
        return courseList;
    }

    public List<DtbGoodsBean> getBookBeanList() {
        return bookBeanList;
    }
}
