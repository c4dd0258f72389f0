package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

/**
 * The VIP state of one user, as GetVipInfo answers it.
 */
data class VipInfoBean(
    @SerializedName("Vip")
    val vip: Boolean = false,
    @SerializedName("IsSvip")
    val isSvip: Boolean = false,
    @SerializedName("VipToken")
    val vipToken: String? = null,
    @SerializedName("VipStartTime")
    val vipStartTime: String? = null,
    @SerializedName("VipEndTime")
    val vipEndTime: String? = null
)
