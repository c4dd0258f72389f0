/** Stand-in for Alipay SDK MspPayTask (payment SDK, not served): no wallet app answers, so every pay fails. */
package pay.sdk.core.util;

import android.app.Activity;
import android.content.Context;

import pay.core.PayCallbackImpl;

public class MspPayTask {
    public Context context;
    public String result;

    public MspPayTask(Activity activity, PayCallbackImpl callback) {
        context = activity;
    }

    public String pay(String orderInfo, String packageName) {
        return "failed";
    }
}
