/*
 * Contract for paged lists: a page number goes in, one Observable response comes out, and the rows
 * are extracted separately.
 */
package com.nj.baijiayun.module_common.temple;

import java.util.List;

import io.reactivex.Observable;

/**
 * 列表分页加载：loadPage 请求一页，parseList 取出这一页的行
 */
public abstract class ListLoader<T> {
    public abstract List parseList(T response);

    public abstract Observable<T> loadPage(int page);
}
