/** Stand-in for SmartRefreshLayout 1.x (not served): the view shown below the content on a pull-up. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns whether the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
