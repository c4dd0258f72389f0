/** Stand-in for Pangle's reward video activity (ad SDK, not served): there is no video to play, so it closes. */
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardExpressVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
