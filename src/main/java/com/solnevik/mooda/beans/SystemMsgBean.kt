package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

/**
 * 消息中心
 */
data class SystemMsgBean(
    @SerializedName("Id") val id: Long,
    @SerializedName("Type") val type: String,
    @SerializedName("Title") val title: String,
    @SerializedName("Describe") val describe: String,
    @SerializedName("CreateTime") val createTime: String,
    @SerializedName("Content") val content: String?,
    @SerializedName("Url") val url: String?
) {

}
