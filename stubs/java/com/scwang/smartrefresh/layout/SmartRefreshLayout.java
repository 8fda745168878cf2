// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): SmartRefreshLayout, written from the
// project's callers. A SwipeRefreshLayout around one content view: pulling down at the top (or
// autoRefresh) calls the refresh listener and shows the spinner until finishRefresh. Load-more is
// asked for when a RecyclerView inside the content is scrolled to its end, or dragged up further
// while already at its end; it is not asked again until finishLoadMore, nor during a refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // Fully named: inside a SwipeRefreshLayout subclass the simple name is SwipeRefreshLayout's own listener type.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private final List<RecyclerView> contentLists = new ArrayList<>();

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                requestLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchRefresh();
            }
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Shows the spinner and calls the refresh listener on the next turn of the main loop. */
    public void autoRefresh() {
        if (isRefreshing()) {
            return;
        }
        setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                dispatchRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }

    private void dispatchRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            setRefreshing(false);
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || loadingMore || isRefreshing()) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            watchLists(getChildAt(i));
        }
    }

    private void watchLists(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (!contentLists.contains(list)) {
                contentLists.add(list);
                list.addOnScrollListener(endWatcher);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchLists(group.getChildAt(i));
            }
        }
    }

    /** A pull starts a refresh only when no shown list inside the content can scroll up. */
    @Override
    public boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        }
        for (RecyclerView list : contentLists) {
            if (list.isShown() && list.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** A drag that goes on upward after the list has reached its end (also for a list shorter than the view). */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0) {
            requestLoadMore();
        }
    }
}
