/*
 * Gson maps a JSON object into a total count and an optional list of user records, each with
 * profile fields, a follow flag and a numeric user id.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class FocusUserBean(
    @SerializedName("TotalCount")
    val totalCount: Int,
    @SerializedName("DetailsData")
    val detailsData: List<DetailsData>?
) {
    /**
     * Only isFocus is a var, so a record's follow state can be changed in place; userId is a
     * non-null Long.
     */
    data class DetailsData(
        @SerializedName("CreateTime")
        val createTime: String?,
        @SerializedName("Exp")
        val exp: Int?,
        @SerializedName("FocusTime")
        val focusTime: String?,
        @SerializedName("HeadPhotoFrame")
        val headPhotoFrame: Int?,
        @SerializedName("Headimgurl")
        val headImgUrl: String?,
        @SerializedName("IsFocus")
        var isFocus: Boolean?,
        @SerializedName("IsVip")
        val isVip: Boolean?,
        @SerializedName("NickName")
        val nickName: String?,
        @SerializedName("UserExtraData")
        val userExtraData: UserExtraData?,
        @SerializedName("UserId")
        val userId: Long
    )
}
