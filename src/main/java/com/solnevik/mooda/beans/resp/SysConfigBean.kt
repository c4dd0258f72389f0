/*
 * Gson maps system configuration onto this data class. The boot image times stay raw strings,
 * bindPullUrl can be reassigned after parsing, and feedBackUrl defaults to null.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class SysConfigBean(
    @SerializedName("BootImg")
    val bootImg: String?,

    @SerializedName("BootImgStartTime")
    val bootImgStartTime: String?,

    @SerializedName("BootImgEndTime")
    val bootImgEndTime: String?,

    @SerializedName("BindPullUrl")
    var bindPullUrl: String?,

    @SerializedName("PopupGoldNum")
    val popupGoldNum: Int,

    @SerializedName("FeedBackUrl")
    val feedBackUrl: String? = null
)
