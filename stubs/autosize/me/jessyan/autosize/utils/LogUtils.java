/** Stand-in for AndroidAutoSize 1.1.x (not served): debug log under the tag "AndroidAutoSize". */
package me.jessyan.autosize.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String message) {
        Log.d("AndroidAutoSize", message);
    }
}
