/** Stand-in for Alipay SDK PayFlags (payment SDK, not served): the create-and-pay flag. */
package pay.sdk.core.flags;

public class PayFlags {
    public static boolean createAndPayMode;
}
