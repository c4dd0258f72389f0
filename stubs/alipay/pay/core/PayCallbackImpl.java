/** Stand-in for Alipay SDK PayCallbackImpl (payment SDK, not served): the pay task's callback to its client. */
package pay.core;

public class PayCallbackImpl {
    public PayCallbackImpl(H5PayClient client) {
    }
}
