// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): listener.OnLoadMoreListener, written from
// the project's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
