/** Stand-in for Umeng's Huawei push channel (vendor SDK, not served): there is no vendor push service here, so it only logs. */
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.d("HuaWeiRegister", "vendor push not available");
    }
}
