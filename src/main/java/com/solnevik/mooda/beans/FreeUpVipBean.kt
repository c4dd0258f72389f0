/*
 * Holds a VIP flag, initialized to true, and an optional expiry time.
 */
package com.solnevik.mooda.beans

class FreeUpVipBean {
    /**
     * 是否是VIP
     */
    val IsVip: Boolean = true

    /**
     * VIP到期时间
     */
    var VipExpirationTime: String? = null
}
