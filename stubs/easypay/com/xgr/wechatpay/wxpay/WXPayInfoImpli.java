/** Stand-in for EasyPay's WeChat Pay order data (payment library, not served). */
package com.xgr.wechatpay.wxpay;

import com.xgr.easypay.base.IPayInfo;

public class WXPayInfoImpli implements IPayInfo {
    private String timestamp, sign, prepayId, partnerid, appid, nonceStr, packageValue;

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String v) { timestamp = v; }
    public String getSign() { return sign; }
    public void setSign(String v) { sign = v; }
    public String getPrepayId() { return prepayId; }
    public void setPrepayId(String v) { prepayId = v; }
    public String getPartnerid() { return partnerid; }
    public void setPartnerid(String v) { partnerid = v; }
    public String getAppid() { return appid; }
    public void setAppid(String v) { appid = v; }
    public String getNonceStr() { return nonceStr; }
    public void setNonceStr(String v) { nonceStr = v; }
    public String getPackageValue() { return packageValue; }
    public void setPackageValue(String v) { packageValue = v; }
}
