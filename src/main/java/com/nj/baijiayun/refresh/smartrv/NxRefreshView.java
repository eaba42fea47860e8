/*
 * Wraps a vertical RecyclerView and requests the next page when a scroll reaches the bottom. The
 * owner reports each finished page through finishLoad, and the BaseStrategy turns the row count
 * into hasMore. The loading flag keeps one request in flight at a time.
 */
package com.nj.baijiayun.refresh.smartrv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.refresh.recycleview.BaseStrategy;

/**
 * 分页列表：滑到底部且上一页是满页时触发加载更多
 */
public class NxRefreshView extends FrameLayout {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private BaseStrategy strategy = BaseStrategy.create();
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts false, so no load-more fires until finishLoad reports a full first page.
     */
    private boolean hasMore;
    /**
     * Set when a load-more fires and cleared by finishLoad, so every request must be followed by
     * finishLoad or no further page is requested.
     */
    private boolean loading;

    public NxRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down.
                if (hasMore && !loading && !rv.canScrollVertically(1) && onLoadMoreListener != null) {
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setStrategy(BaseStrategy strategy) {
        this.strategy = strategy;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * 一页加载结束（失败时 pageCount 传 -1）
     */
    public void finishLoad(int pageCount) {
        loading = false;
        // The strategy is read here, so a setStrategy call takes effect at the next finished page.
        hasMore = strategy.hasMore(pageCount);
    }
}
