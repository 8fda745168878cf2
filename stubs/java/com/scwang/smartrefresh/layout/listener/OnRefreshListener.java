// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): listener.OnRefreshListener, written from
// the project's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
