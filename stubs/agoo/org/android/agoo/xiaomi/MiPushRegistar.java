/** Stand-in for Umeng's Xiaomi push channel (vendor SDK, not served): there is no vendor push service here, so it only logs. */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegistar", "vendor push not available");
    }
}
