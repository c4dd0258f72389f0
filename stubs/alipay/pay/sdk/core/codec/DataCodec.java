/** Stand-in for Alipay SDK DataCodec (payment SDK, not served): decodes Base64 only. */
package pay.sdk.core.codec;

import android.util.Base64;

public class DataCodec {
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
