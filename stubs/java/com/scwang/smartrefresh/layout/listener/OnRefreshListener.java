/*
 * Stand-in for the OnRefreshListener interface of the SmartRefreshLayout 1.x library (not served by a registry).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
