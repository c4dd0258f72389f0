/** Stand-in for SmartRefreshLayout 1.x (not served): runs on every new layout before it is used. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
