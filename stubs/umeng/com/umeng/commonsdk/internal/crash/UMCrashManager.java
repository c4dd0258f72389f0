/** Stand-in for Umeng UMCrashManager (vendor SDK, not served): reports nowhere, logs the throwable. */
package com.umeng.commonsdk.internal.crash;

import android.content.Context;
import android.util.Log;

public class UMCrashManager {
    public static void reportCrash(Context context, Throwable throwable) {
        Log.w("UMCrashManager", "crash", throwable);
    }
}
