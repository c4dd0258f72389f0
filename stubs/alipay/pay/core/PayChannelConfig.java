/** Stand-in for Alipay SDK PayChannelConfig (payment SDK, not served): no default client list. */
package pay.core;

import java.util.Collections;
import java.util.List;

import pay.sdk.core.config.PayConfig.PayClientInfo;

public class PayChannelConfig {
    public static final List<PayClientInfo> defaultClients = Collections.emptyList();

    public static void setPaymentInst(String inst) {
    }
}
