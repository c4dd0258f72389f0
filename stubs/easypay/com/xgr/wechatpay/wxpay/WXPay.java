/** Stand-in for EasyPay's WeChat Pay strategy (payment library, not served): WeChat is not available, the order stays unpaid. */
package com.xgr.wechatpay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private static final WXPay instance = new WXPay();

    public static WXPay getInstance() {
        return instance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli info, final IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failed(-1, "WeChat Pay is not available");
            }
        });
    }
}
