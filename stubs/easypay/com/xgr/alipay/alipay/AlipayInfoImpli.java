/** Stand-in for EasyPay's Alipay order data (payment library, not served). */
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayInfo;

public class AlipayInfoImpli implements IPayInfo {
    private String orderInfo;

    public String getOrderInfo() { return orderInfo; }
    public void setOrderInfo(String v) { orderInfo = v; }
}
