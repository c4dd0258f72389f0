/*
 * Gson maps a JSON object into an optional list of records and an optional total count; each
 * record holds one user's content and profile beside a parallel set of By-prefixed content,
 * profile and deletion fields.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class JoinStarBean(
    @SerializedName("DetailsData")
    val detailsData: List<DetailsData>?,
    @SerializedName("TotalCount")
    val totalCount: Int?
) {
    /**
     * Id and MainId are strings while both user ids are Int; isDeleted is the only var, so a
     * record's deletion flag can be changed without rebuilding it.
     */
    data class DetailsData(
        @SerializedName("ByContent")
        val byContent: String?,
        @SerializedName("ByHeadimgurl")
        val byHeadimgurl: String?,
        @SerializedName("ByIsDeleted")
        val byIsDeleted: Boolean?,
        @SerializedName("ByNickName")
        val byNickName: String?,
        @SerializedName("ByUserId")
        val byUserId: Int?,
        @SerializedName("Content")
        val content: String?,
        @SerializedName("CreateTime")
        val createTime: String?,
        @SerializedName("Headimgurl")
        val headImgUrl: String?,
        @SerializedName("Id")
        val id: String?,
        @SerializedName("IsDeleted")
        var isDeleted: Boolean?,
        @SerializedName("MainId")
        val mainId: String?,
        @SerializedName("NickName")
        val nickName: String?,
        @SerializedName("Type")
        val type: Int?,
        @SerializedName("UserExtraData")
        val userExtraData: UserExtraData?,
        @SerializedName("UserId")
        val userId: Int?
    )
}
