/*
 * Gson-mapped sign-in details: gold amounts, sign-in counts and a nullable list of day strings.
 * Only goldNum is mutable, so the balance can change in place.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class SignDetailBean(
    @SerializedName("NeedGoldNum")
    val needGoldNum: Long,
    @SerializedName("VipSignInNum")
    val vipSignInNum: Int,
    @SerializedName("GoldNum")
    var goldNum: Long,
    @SerializedName("Days")
    val days: List<String>?,
    @SerializedName("SignInDays")
    val signInDays: Int,
    @SerializedName("AdSignInNum")
    val adSignInNum: Int,
)
