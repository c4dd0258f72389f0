/*
 * Gson-mapped response holding a total count and a page of liked Stars entries, each with author
 * data, content, counters and mutable like or deletion state. Each entry can adjust its own like
 * count from its isLike flag, so the list can be updated locally without a new request.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

/**
 * @Description我赞过的Stars列表响应
 */
data class LikeStarsBean(
    @SerializedName("TotalCount")
    val totalCount: Long,

    @SerializedName("DetailsData")
    val detailsData: List<DetailsData>?
) {
    /**
     * One entry; isLike, likeNum, isDeleted and labelData are var so callers can change them in
     * place after parsing.
     */
    data class DetailsData(
        @SerializedName("Id")
        val id: String,

        @SerializedName("UserId")
        val userId: Long,

        @SerializedName("Content")
        val content: String?,

        @SerializedName("PictureList")
        val pictureList: List<String>?,

        @SerializedName("IsLike")
        var isLike: Boolean,

        @SerializedName("LikeNum")
        var likeNum: Long,

        @SerializedName("LookNum")
        val lookNum: Long,

        @SerializedName("CommentsNum")
        val commentNum: Long,

        @SerializedName("IsDeleted")
        var isDeleted: Boolean,

        @SerializedName("NickName")
        val nickName: String?,

        @SerializedName("Headimgurl")
        val headImgUrl: String?,

        @SerializedName("CreateTime")
        val createTime: String?,

        @SerializedName("LastCommentsTime")
        val lastCommentsTime: String?,

        @SerializedName("LabelData")
        var labelData: StarLabelBean? = null,

        @SerializedName("UserExtraData")
        val userExtraData: UserExtraData?,

        ) {
        /**
         * Moves likeNum one step in the direction given by the current isLike, so isLike must
         * already hold the new state: likeNum 4 gives 5 when isLike is true and 3 when it is
         * false; calling it twice without toggling moves the count twice.
         */
        fun reComputeLikeNum() {
            likeNum += if (isLike) 1 else -1
        }
    }

}
