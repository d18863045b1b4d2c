/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no registry here
 * serves: the layout handed to the refresh and load-more listeners.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The library's interface declares many more methods.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
