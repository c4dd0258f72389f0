/*
 * Gson target pairing a list of comments with their total count and an id.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

class StarCommentBean {
    @SerializedName("CommentsData")
    var commentsData: List<CommentBean>? = null

    @SerializedName("TotalCount")
    var totalCount: Long = 0

    @SerializedName("Id")
    var id: String = ""
}
