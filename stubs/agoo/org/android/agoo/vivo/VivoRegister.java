/** Stand-in for Umeng's vivo push channel (vendor SDK, not served): there is no vendor push service here, so it only logs. */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.d("VivoRegister", "vendor push not available");
    }
}
