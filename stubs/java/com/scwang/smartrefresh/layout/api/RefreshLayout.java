// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): api.RefreshLayout, written from the
// project's callers. The layout handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a refresh started by a pull or by autoRefresh. */
    void finishRefresh();

    /** Ends a load-more, so the next scroll to the end may ask for another page. */
    void finishLoadMore();
}
