/*
 * Gson maps a server response about one user's profile onto this data class: creation time, like,
 * follow and fan counts, four Int privacy settings, follow and deletion flags, and optional extra
 * data, nickname and avatar URL. IsFocus, IsDeleted and userExtraData are var, so callers can
 * update them in place after parsing.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class StarUserInfoBean(
    /**
     * 创建时间
     */
    @SerializedName("CreateTime")
    val createTime: String,
    /**
     * 点赞数量
     */
    @SerializedName("LikeNum")
    val likeNum: Int,
    /**
     * 关注数量
     */
    @SerializedName("FocusNum")
    val focusNum: Long,
    /**
     * 粉丝数量
     */
    @SerializedName("FansNum")
    val fansNum: Long,
    @SerializedName("ShPrivacy")
    val shPrivacy: Int,
    /**
     * 关注
     */
    @SerializedName("GzPrivacy")
    val gzPrivacy: Int,

    /**
     * 粉丝
     */
    @SerializedName("FsPrivacy")
    val fsPrivacy: Int,
    @SerializedName("CyPrivacy")
    val cyPrivacy: Int,
    /**
     * 是否已经关注
     */
    @SerializedName("IsFocus")
    var IsFocus: Boolean,

    /**
     * 是否已删除
     */
    @SerializedName("IsDeleted")
    var IsDeleted: Boolean,

    /**
     * 用户个性化数据
     */
    @SerializedName("UserExtraData")
    var userExtraData: UserExtraData?,
    /**
     * 昵称
     */
    @SerializedName("NickName")
    val nickName: String?,
    /**
     * 头像
     */
    @SerializedName("Headimgurl")
    val headImgUrl: String?

) {
    /**
     * Named Int values 0, 1 and 2 for the privacy settings.
     */
    companion object {
        // 典型的枚举类处理
        const val ALLOW_ALL = 0
        const val REFUSE_ALL = 1
        const val ALLOW_FANS = 2
    }
}
