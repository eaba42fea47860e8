/*
 * Adapts the ListLoader contract to the names extractList and createRequest. Both ListLoader
 * methods are final and forward unchanged, so subclasses can customize only through the new names.
 */
package com.nj.baijiayun.module_common.temple;

import java.util.List;

import io.reactivex.Observable;

/**
 * ListLoader 的另一种写法：createRequest 请求一页，extractList 取出行
 */
public abstract class BaseListDataSource<T> extends ListLoader<T> {
    public abstract List extractList(T response);

    public abstract Observable<T> createRequest(int page);

    @Override
    public final List parseList(T response) {
        return extractList(response);
    }

    @Override
    public final Observable<T> loadPage(int page) {
        return createRequest(page);
    }
}
