/** Stand-in for Alipay SDK PrefsUtils (payment SDK, not served): keeps nothing. */
package pay.sdk.core.util;

import android.content.Context;

public class PrefsUtils {
    public static void putString(Context context, String key, String value) {
    }
}
