/*
 * Gson-mapped response with a total count and a nullable list of entries; each entry holds text,
 * picture URLs, counters, optional author fields and nested label and user data. Like state is
 * mutable, so it can be changed in place.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class MyStarBean(
    @SerializedName("TotalCount")
    val totalCount: Int,
    @SerializedName("SecretData")
   val secretData: List<SecretData>?
) {
    data class SecretData(
        @SerializedName("Id")
        val id: String,
        @SerializedName("Content")
        val content: String,
        @SerializedName("PictureList")
        val pictureList: List<String>,
        @SerializedName("IsLike")
        var isLike: Boolean = false,
        @SerializedName("LikeNum")
        var likeNum: Long = 0,
        @SerializedName("LookNum")
        val lookNum: Long = 0,
        @SerializedName("CommentsNum")
        val commentsNum: Long = 0,
        @SerializedName("NickName")
        val nickName: String?,
        @SerializedName("Headimgurl")
        val headImgUrl: String?,
        @SerializedName("CreateTime")
        val createTime: String?,
        @SerializedName("LabelData")
        var labelData: StarLabelBean? = null,
        @SerializedName("UserExtraData")
        var userExtraData: UserExtraData? = null,
    ){
        /**
         * Call this after flipping isLike, since it reads the new state to choose the direction.
         * For example, a newly liked entry with likeNum 5 becomes 6, and unliking it brings it
         * back to 5.
         */
        fun reComputeLikeNum() {
            val i = if(isLike) 1 else -1
            likeNum += i
        }
    }
}
