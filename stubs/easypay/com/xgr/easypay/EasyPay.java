/** Stand-in for EasyPay (payment library, not served): hands the order to the chosen strategy. */
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {
    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T info, IPayCallback callback) {
        strategy.pay(activity, info, callback);
    }
}
