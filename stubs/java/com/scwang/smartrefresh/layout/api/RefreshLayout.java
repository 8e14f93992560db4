/*
 * Stand-in for the RefreshLayout interface of the SmartRefreshLayout 1.x library (not served by a registry).
 * The app uses it only as the parameter type of OnRefreshListener.onRefresh.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
