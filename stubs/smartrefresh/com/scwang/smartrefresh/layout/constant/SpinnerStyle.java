/** Stand-in for SmartRefreshLayout 1.x (not served): how a header/footer moves; only translation is done. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
