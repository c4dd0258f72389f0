/** Stand-in for Alipay SDK PayConfig (payment SDK, not served): no client list, no scheme pay; update does nothing. */
package pay.sdk.core.config;

import android.content.Context;

import java.util.List;

public class PayConfig {
    private static final PayConfig INSTANCE = new PayConfig();

    public List<PayClientInfo> clientInfos;
    public boolean useClientInfos;
    public boolean schemePayEnabled;

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    public void update(Context context) {
    }

    public static class PayClientInfo {
    }
}
