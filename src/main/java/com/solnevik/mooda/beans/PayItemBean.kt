package com.solnevik.mooda.beans

/**
 * 支付方式的数据实体
 */
data class PayItemBean(val payType: String, val iconResId: Int, val titleText: String)
