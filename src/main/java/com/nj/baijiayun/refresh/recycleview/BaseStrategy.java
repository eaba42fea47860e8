/*
 * Decides whether another page likely exists by comparing the last page's row count with the page
 * size.
 */
package com.nj.baijiayun.refresh.recycleview;

/**
 * 分页策略：一页不少于 pageSize 行时认为还有下一页
 */
public class BaseStrategy {
    private int pageSize = 10;

    public static BaseStrategy create() {
        return new BaseStrategy();
    }

    public BaseStrategy setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public boolean hasMore(int lastPageCount) {
        // With the default size 10: 10 rows gives true, 7 gives false, and the -1 failure value
        // gives false.
        return lastPageCount >= pageSize;
    }
}
