/** Stand-in for Alipay SDK AppEnvironment (payment SDK, not served): holds the application context. */
package pay.sdk.core.env;

import android.content.Context;

public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public Context context;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }
}
