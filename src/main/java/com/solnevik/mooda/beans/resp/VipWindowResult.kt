/*
 * Gson model for a membership window status, with an optional time string and a list of other
 * users' nicknames and avatar links.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so Kotlin generates no no-argument constructor for this
 * class.
 */
data class VipWindowResult(
    @SerializedName("Status")
    val status: Int = 0,
    //是否开启拼团：
    @SerializedName("IsPeopleNumOpenSpell")
    val isPeopleNumOpenSpell: Boolean?,
    @SerializedName("NewUserTime")
    val newUserTime: String? = null,
    @SerializedName("OtherUserData")
    val otherUserData: List<OtherUserData>?
) {
    /**
     * nickName is read from the JSON key "NickName".
     */
    data class OtherUserData(
        @SerializedName("NickName")
        val nickName: String?,
        @SerializedName("Headimgurl")
        val headImageUrl: String?
    )
}
