/** Stand-in for Alipay SDK LoadingDialog (payment SDK, not served): shows nothing. */
package pay.sdk.core.widget;

import android.app.Activity;

public class LoadingDialog {
    public Activity activity;

    public LoadingDialog(Activity activity, String message) {
        this.activity = activity;
    }

    public void dismiss() {
    }
}
