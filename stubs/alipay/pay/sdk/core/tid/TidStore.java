/** Stand-in for Alipay SDK TidStore (payment SDK, not served): keeps no tid. */
package pay.sdk.core.tid;

import android.content.Context;

public class TidStore {
    public static TidStore getInstance(Context context) {
        return new TidStore();
    }

    public void save(String tid, String clientKey) {
    }
}
