/*
 * Gson maps one user entry per JSON object here: a required id plus an optional nickname and
 * avatar URL.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

class StarsByLabelBean (
    @SerializedName("Id")
    val id: String,
    @SerializedName("NickName")
    val nickName: String?,
    @SerializedName("Headimgurl")
    val headImgUrl: String?
)
