/*
 * Gson-mapped data for one medal: its key, progress counters, current level, pictures and texts,
 * plus a list of badges with one per level. getBadge finds a badge by level, and the companion
 * constants are known values of key.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

class MedalBean(
    @SerializedName("Id")
    val id: String,

    @SerializedName("Key")
    val key: String,

    @SerializedName("Name")
    val name: String,

    @SerializedName("DayNum")
    val dayNum: Int,

    @SerializedName("NowLevel")
    var nowLevel: Int,

    @SerializedName("CompleteNum")
    val completeNum: Int,

    @SerializedName("MinNum")
    val minNum: Int,

    @SerializedName("IsOpen")
    val isOpen: Boolean,

    @SerializedName("NowBadgePicture")
    val nowBadgePicture: String,

    @SerializedName("Picture")
    val picture: String,

    @SerializedName("Content")
    val content: String,

    @SerializedName("BadgeContent")
    val badgeContent: String,

    @SerializedName("HeadPhotoFrameContent")
    val headPhotoFrameContent: String,

    @SerializedName("BadgeData")
    val badgeData: List<BadgeData>?
) {

    /**
     * Scans badgeData in order and returns the first entry whose level equals the argument. It
     * returns null when badgeData is null, empty or has no match, e.g. levels 1, 2 and 3 with
     * level 4.
     */
    fun getBadge(level: Int): BadgeData? {
        badgeData?.forEach {
            if (level == it.level) {
                return it
            }
        }

        return null
    }

    data class BadgeData(
        @SerializedName("Remarks")
        val remarks: String?,

        @SerializedName("Picture")
        val picture: String?,

        @SerializedName("ReceiveTime")
        val receiveTime: String?,

        @SerializedName("IsReceive")
        val isReceive: Boolean,

        @SerializedName("Level")
        val level: Int
    )

    /**
     * Known values of the key field, compared by callers to tell medals apart.
     */
    companion object {
        const val KEY_GO_VIP = "Shareholders"
        const val KEY_BY_STAR_COMMENT_LIKE = "BySecretCommentsLike"
        const val KEY_STAR_COMMENT = "SecretComments"
        const val KEY_BY_STAR_LIKE = "BySecretLike"
        const val KEY_STAR_LIKE = "SecretLike"

        const val KEY_ADD_DIARY = "CreateDiary"
        const val KEY_FINISH_NOTE = "CompletedNotes"
    }
}
