/** Stand-in for EasyPay IPayStrategy (payment library, not served): one way of paying. */
package com.xgr.easypay.base;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

public interface IPayStrategy<T extends IPayInfo> {
    void pay(Activity activity, T info, IPayCallback callback);
}
