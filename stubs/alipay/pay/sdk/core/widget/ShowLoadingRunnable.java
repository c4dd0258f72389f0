/** Stand-in for Alipay SDK ShowLoadingRunnable (payment SDK, not served): shows nothing. */
package pay.sdk.core.widget;

public class ShowLoadingRunnable implements Runnable {
    public ShowLoadingRunnable(LoadingDialog dialog) {
    }

    @Override
    public void run() {
    }
}
