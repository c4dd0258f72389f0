/*
 * Gson request body for posting a diary entry with optional pictures; the picture list may be
 * null, and LabelId is null unless given.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class PostStarBody(
    @SerializedName("OpenId")
    var openId: String,
    //日记内容
    @SerializedName("Content")
    var content: String,
    //图片列表
    @SerializedName("PictureList")
    var pictureList: List<String>?,
    @SerializedName("LabelId")
    var labelId: Long? = null,
)
