/** Stand-in for Alipay SDK PayResultUtils (payment SDK, not served): reads a result string; the wallet login result is cancelled. */
package support.pay.result.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pay.core.PayResultFactory;

public class PayResultUtils {
    public static String hkLoginResult = PayResultFactory.defaultResult();

    /** "resultStatus={6001};memo={..};result={..}" as a map of the names to the values in braces. */
    public static Map<String, String> parseResult(String result) {
        Map<String, String> map = new HashMap<>();
        for (String part : result.split(";")) {
            int start = part.indexOf("={");
            if (start > 0 && part.endsWith("}")) {
                map.put(part.substring(0, start), part.substring(start + 2, part.length() - 1));
            }
        }
        return map;
    }

    public static String extractTradeToken(String result) {
        return null;
    }

    public static String buildExtInfo(Context context) {
        return "";
    }
}
