/** Stand-in for Alipay SDK NetworkPayClient (payment SDK, not served): there is no gateway, so every request fails and nothing is paid. */
package pay.sdk.core.net.http;

import android.content.Context;

import java.io.IOException;

import pay.sdk.core.net.PayClient;
import pay.sdk.core.net.PayResultHolder;

public class NetworkPayClient implements PayClient {
    @Override
    public PayResultHolder request(Context context, String orderInfo, String extInfo, boolean h5) throws IOException {
        throw new IOException("no Alipay gateway here");
    }
}
