/** Stand-in for SpiderMan (JitPack, not served): instead of opening its crash screen, show() writes
 *  the throwable's stack trace to the log under the tag "SpiderMan". */
package com.simple.spiderman;

import android.util.Log;

public final class SpiderMan {
    private SpiderMan() {
    }

    public static void show(Throwable e) {
        Log.e("SpiderMan", Log.getStackTraceString(e));
    }
}
