/*
 * Models one comment as Gson parses it, with its text, author, reply target, time, like and top
 * state, counts and an optional role record. Replies nest through a list of the same type, so a
 * whole comment tree comes straight from the JSON.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

open class CommentBean {

    companion object {
        const val MAX_SUB_COMMENT = 2
    }

    @SerializedName("Id")
    var id: String = ""

    @SerializedName("Content")
    var content: String = ""

    @SerializedName("NickName")
    var nickName: String = ""

    @SerializedName("Headimgurl")
    var headimgurl: String = ""

    /**
     * Stays null when the key is absent. The non-null fields above keep their empty-string
     * defaults, because the class has a no-argument constructor.
     */
    @SerializedName("ByNickName")
    var byNickName: String? = null

    @SerializedName("ByHeadimgurl")
    var byHeadimgurl: String? = null

    @SerializedName("CreateTime")
    var createTime: String = ""

    @SerializedName("IsLike")
    var islike = false

    @SerializedName("LikeNum")
    var likenum = 0

    @SerializedName("IsTop")
    var isTop = false

    @SerializedName("CommentsNum")
    var commentsNum = 0

    @SerializedName("Type")
    var type = 0

    // 心情自带的角色信息
    @SerializedName("UserExtraData")
    var userExtraData: UserExtraData? = null

    /**
     * Null when there are no replies. Each element is a CommentBean and can hold its own nested
     * list.
     */
    @SerializedName("SecondaryCommentsData")
    var secondaryCommentsData: MutableList<CommentBean>? = null
}
