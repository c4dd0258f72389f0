/** Stand-in for Umeng's Meizu push channel (vendor SDK, not served): there is no vendor push service here, so it only logs. */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.d("MeizuRegister", "vendor push not available");
    }
}
