/** Stand-in for Alipay SDK PayResultFactory (payment SDK, not served): the pay result string; the default is cancelled. */
package pay.core;

public class PayResultFactory {
    public static volatile String result;
    public static volatile boolean hasResult;

    public static String format(int status, String memo, String result) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /** Cancelled (6001): nothing paid. */
    public static String defaultResult() {
        return format(6001, "用户取消", "");
    }
}
