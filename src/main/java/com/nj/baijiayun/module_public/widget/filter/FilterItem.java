/*
 * Filter option with an id and display name; neither field has a setter here.
 */
package com.nj.baijiayun.module_public.widget.filter;

/**
 * 筛选项：id 与显示名
 */
public class FilterItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
