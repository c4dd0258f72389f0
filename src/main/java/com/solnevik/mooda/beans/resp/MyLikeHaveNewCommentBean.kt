/*
 * Gson-mapped new-comment status for three sections, each with a last comment time and a flag,
 * which haveNew combines.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class MyLikeHaveNewCommentBean(
    @SerializedName("MyGuardian")
    val myGuardian: Data,

    @SerializedName("MyGz")
    val myGz: Data,

    @SerializedName("MyMessage")
    val myMessage: Data,
) {
    data class Data(
        @SerializedName("LastTime")
        val lastTime: String?,//最新评论时间

        @SerializedName("IsNewComments")
        val isNewComments: Boolean = false //是否有最新评论
    )

    /**
     * True if any of the three sections has new comments; the checks stop at the first true flag.
     */
    fun haveNew(): Boolean {
        if (myGuardian.isNewComments) return true
        if (myGz.isNewComments) return true
        if (myMessage.isNewComments) return true
        return false
    }
}
