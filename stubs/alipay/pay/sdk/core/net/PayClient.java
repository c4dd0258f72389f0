/** Stand-in for Alipay SDK PayClient (payment SDK, not served): a request to the pay gateway. */
package pay.sdk.core.net;

import android.content.Context;

import java.io.IOException;

public interface PayClient {
    PayResultHolder request(Context context, String orderInfo, String extInfo, boolean h5) throws IOException;
}
