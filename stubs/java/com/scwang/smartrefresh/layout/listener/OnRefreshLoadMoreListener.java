// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): listener.OnRefreshLoadMoreListener,
// written from the project's callers.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
