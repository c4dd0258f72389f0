/** Stand-in for EasyPay IPayCallback (payment library, not served). */
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
