package com.solnevik.mooda.beans

/**
 * 微信统一下单后返回的参数，用于调启微信
 */
data class UnifyOrderBean(var type: Int?,
                          var data: String?,
                          var orderId: String?) {
}
