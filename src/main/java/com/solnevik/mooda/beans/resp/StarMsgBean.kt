/*
 * Gson target for a page of messages: a nullable list of MessageData entries plus their total
 * count.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

class StarMsgBean {
    @SerializedName("MessageData")
    var messageData: List<MessageData>? = null

    @SerializedName("TotalCount")
    var totalCount = 0

    /**
     * One message entry. The id, mainId and type fields start as an empty string or zero, while
     * the text and image fields start as null.
     */
    class MessageData {
        @SerializedName("Id")
        var id = ""

        @SerializedName("MainId")
        var mainId = ""

        /**
         * This field starts as an empty string but is nullable, so callers may see either an empty
         * string or null.
         */
        @SerializedName("ParentCommentsId")
        var parentCommentsId: String? = ""

        @SerializedName("Type")
        var type = 0

        @SerializedName("Title")
        var title: String? = null

        @SerializedName("Url")
        var url: String? = null

        @SerializedName("NickName")
        var nickName: String? = null

        @SerializedName("Headimgurl")
        var headimgurl: String? = null

        @SerializedName("MsgType")
        var msgType = 0

        @SerializedName("CreateTime")
        var createTime: String? = null
    }
}
