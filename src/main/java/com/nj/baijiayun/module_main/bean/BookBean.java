/*
 * Book list item with a name and a cover, returned as list rows by HomeApi.getBookList.
 */
package com.nj.baijiayun.module_main.bean;

public class BookBean {
    private String name;
    private String cover;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
