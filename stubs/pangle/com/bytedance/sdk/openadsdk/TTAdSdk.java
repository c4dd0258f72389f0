/** Stand-in for Pangle TTAdSdk (ad SDK, not served): no ad network here; see TTAdNative. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
