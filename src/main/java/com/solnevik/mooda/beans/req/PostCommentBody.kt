/*
 * Gson request body shared by comments and second-level replies, with JSON keys set by
 * SerializedName; the type field takes one of the three companion constants to pick hidden mode,
 * comment or reply.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

// 同时作为评论/二级回复请求入参
data class PostCommentBody(
    @SerializedName("OpenId")
    var openId: String,
    @SerializedName("Id")
    var id: String,
    @SerializedName("Content")
    var content: String,
    @SerializedName("Type")
    var type: Int //类型  0隐身模式  1评论  2回复
)  {

    companion object {
        const val TYPE_SECRET = 0 //隐身模式
        const val TYPE_COMMENT = 1 //评论
        const val TYPE_SUB_COMMENT = 2 //回复
    }

}
