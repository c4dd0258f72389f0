/** Stand-in for Alipay SDK LogReporter (payment SDK, not served): the process's logger, logs nothing. */
package pay.sdk.core.task.stats;

import android.content.Context;

public class LogReporter extends BizLogger {
    public LogReporter(Context context) {
    }
}
