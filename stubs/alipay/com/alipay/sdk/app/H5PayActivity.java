/** Stand-in for Alipay SDK H5PayActivity (payment SDK, not served): there is no web cashier, so it closes and nothing is paid. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class H5PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
