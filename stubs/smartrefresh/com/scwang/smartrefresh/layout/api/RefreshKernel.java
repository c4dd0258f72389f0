/** Stand-in for SmartRefreshLayout 1.x (not served): handle the layout gives its header/footer on init. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
