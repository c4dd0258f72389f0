/** Stand-in for Pangle TTAdManager (ad SDK, not served). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** No permission is needed when no ad is ever fetched. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
