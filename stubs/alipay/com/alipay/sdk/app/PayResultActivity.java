/**
 * Stand-in for Alipay SDK PayResultActivity (payment SDK, not served): holds the wait objects of
 * pending orders by hash; no wallet answers here, so it closes.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayResultActivity extends Activity {
    public static final Map<String, Object> locks = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
