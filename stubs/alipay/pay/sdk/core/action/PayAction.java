/** Stand-in for Alipay SDK PayAction (payment SDK, not served): a gateway action; none is ever parsed. */
package pay.sdk.core.action;

import com.alipay.sdk.protocol.ActionType;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PayAction {
    public ActionType action;
    public String[] params;

    public static List<PayAction> parse(JSONObject json) {
        return Collections.emptyList();
    }

    public static void handleUpdate(PayAction action) {
    }
}
