/*
 * Holds one reward entry as Gson parses it. Each constructor property is bound to the capitalized
 * JSON key in its SerializedName annotation. Besides the entry's own id, key, picture, day and
 * completion counts and received and open flags, it carries the user's current level and head
 * frame.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

/**
 * All properties are read-only, so a parsed instance never changes. Nullable String types mark
 * text that may be missing.
 */
class AvatarBean(
    //奖励Id
    @SerializedName("Id")
    val id: String,
    //奖励key
    @SerializedName("Key")
    val key: String,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("DayNum")
    val dayNum: Int,
    @SerializedName("Sort")
    val sort: Int,
    //等级数
    @SerializedName("NowLevel")
    val nowLevel: Int,
    //当前头像id
    @SerializedName("NowHeadPhotoFrameId")
    val nowHeadPhotoFrameId: Int,
    @SerializedName("NowHeadPhotoFramePicture")
    val nowHeadPhotoFramePicture: String?,
    @SerializedName("ReceiveTime")
    val receiveTime: String?,
    @SerializedName("IsReceive")
    val isReceive: Boolean,
    @SerializedName("CompleteNum")
    val completeNum: Int,
    @SerializedName("MinNum")
    val minNum: Int,
    @SerializedName("Content")
    val content: String,
    @SerializedName("IsOpen")
    val isOpen: Boolean,
    //头像url
    @SerializedName("Picture")
    val picture: String?,
    @SerializedName("BadgeContent")
    val badgeContent: String?,
    @SerializedName("HeadPhotoFrameContent")
    val headPhotoFrameContent: String?
)
