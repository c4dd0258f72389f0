/** Stand-in for Alipay SDK ResultStatus (payment SDK, not served): result codes of a payment. */
package com.alipay.sdk.app;

public enum ResultStatus {
    FAILED(4000, "支付失败"),
    DOUBLE_REQUEST(5000, "重复请求"),
    NETWORK_ERROR(6002, "网络连接出错"),
    PAY_WAITTING(8000, "正在处理中");

    private final int status;
    private final String memo;

    ResultStatus(int status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }

    /** The status with this code; FAILED when the code is unknown. */
    public static ResultStatus getResultState(int status) {
        for (ResultStatus s : values()) {
            if (s.status == status) return s;
        }
        return FAILED;
    }
}
