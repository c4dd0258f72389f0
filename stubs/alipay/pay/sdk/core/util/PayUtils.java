/** Stand-in for Alipay SDK PayUtils (payment SDK, not served): no Alipay client is ever found. */
package pay.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.config.PayConfig.PayClientInfo;

public class PayUtils {
    public static final String[] versions = {"", ""};

    public static boolean hasClient(Activity activity, List<PayClientInfo> clients) {
        return false;
    }

    public static ClientCheckResult checkClient(Context context, List<PayClientInfo> clients) {
        return null;
    }

    public static String defaultPackageName() {
        return "com.eg.android.AlipayGphone";
    }

    public static String randomString(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, Math.min(length, 32));
    }

    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static class ClientCheckResult {
        public PackageInfo packageInfo;

        public boolean isInvalid() {
            return true;
        }

        public boolean isOutdated() {
            return false;
        }
    }
}
