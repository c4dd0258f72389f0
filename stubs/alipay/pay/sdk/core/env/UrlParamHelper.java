/** Stand-in for Alipay SDK UrlParamHelper (payment SDK, not served): bizcontext stays empty. */
package pay.sdk.core.env;

import android.app.Activity;

public class UrlParamHelper {
    public UrlParamHelper(Activity activity) {
    }

    public String extractParam(String orderInfo, String separator, String key) {
        return "";
    }

    public String buildBizContext(String prefix, String suffix) {
        return prefix + "{}" + suffix;
    }

    public String mergeBizContext(String value, String prefix, String suffix) {
        return value;
    }
}
