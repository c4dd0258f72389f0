/** Stand-in for EasyPay IPayInfo (payment library, not served): marks an order's payment data. */
package com.xgr.easypay.base;

public interface IPayInfo {
}
