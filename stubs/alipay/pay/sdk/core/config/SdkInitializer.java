/** Stand-in for Alipay SDK SdkInitializer (payment SDK, not served): nothing to set up. */
package pay.sdk.core.config;

public class SdkInitializer {
    public static void initialize() {
    }
}
