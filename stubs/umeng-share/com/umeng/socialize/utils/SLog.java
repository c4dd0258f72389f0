/** Stand-in for Umeng share SLog (vendor SDK, not served): writes to android.util.Log. */
package com.umeng.socialize.utils;

import android.util.Log;

public class SLog {
    private static final String TAG = "UMShare";

    public static void E(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
