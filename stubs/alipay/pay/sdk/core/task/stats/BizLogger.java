/** Stand-in for Alipay SDK BizLogger (payment SDK, not served): logs nothing. */
package pay.sdk.core.task.stats;

public class BizLogger {
    public static BizLogger instance;

    public static void log(Object... parts) {
    }
}
