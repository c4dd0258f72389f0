/** Stand-in for SmartRefreshLayout 1.x (not served): what a header, footer or listener can ask of the layout. */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishLoadMore(boolean success);
    RefreshLayout finishLoadMoreWithNoMoreData();
    RefreshLayout setNoMoreData(boolean noMoreData);
}
