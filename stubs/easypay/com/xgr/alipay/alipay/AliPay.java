/** Stand-in for EasyPay's Alipay strategy (payment library, not served): Alipay is not available, the order stays unpaid. */
package com.xgr.alipay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {
    @Override
    public void pay(Activity activity, AlipayInfoImpli info, final IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failed(-1, "Alipay is not available");
            }
        });
    }
}
