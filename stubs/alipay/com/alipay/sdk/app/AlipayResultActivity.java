/**
 * Stand-in for Alipay SDK AlipayResultActivity (payment SDK, not served): holds the result
 * callbacks of pending scheme payments by session; no Alipay app answers here, so it closes.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlipayResultActivity extends Activity {
    public static final Map<String, Object> callbacks = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
