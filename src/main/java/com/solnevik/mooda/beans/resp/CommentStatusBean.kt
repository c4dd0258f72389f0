/*
 * Gson model that pairs a numeric status with comment data, which may be absent.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class CommentStatusBean(
    /**
     * status为-1时需绑定手机号
     * */
    @SerializedName("Status")
    val status: Int,
    @SerializedName("DetailsData")
    val detailsData: CommentBean?
) {
    fun shouldBindPhone() = status == -1
}
