/** Stand-in for Alipay SDK PayResultHolder (payment SDK, not served): the gateway's answer. */
package pay.sdk.core.net;

public class PayResultHolder {
    public String body;
}
