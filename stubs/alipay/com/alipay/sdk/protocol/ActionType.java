/** Stand-in for Alipay SDK ActionType (payment SDK, not served): the kinds of action a pay gateway answer holds. */
package com.alipay.sdk.protocol;

public enum ActionType {
    Update, WapPay, OpenWeb, SetResult
}
