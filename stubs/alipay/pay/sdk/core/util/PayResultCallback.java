/** Stand-in for Alipay SDK PayResultCallback (payment SDK, not served): the callback of a scheme payment. */
package pay.sdk.core.util;

import java.util.concurrent.CountDownLatch;

public class PayResultCallback {
    public PayResultCallback(MspPayTask task, CountDownLatch latch) {
    }
}
