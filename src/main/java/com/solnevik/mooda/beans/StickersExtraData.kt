/*
 * Builds a JSON record of placed stickers. Each Sticker holds its code, its source and its
 * transform values, and toJson serializes the whole object through GsonUtils, including the fixed
 * version and unit fields.
 */
package com.solnevik.mooda.beans

import com.blankj.utilcode.util.GsonUtils

class StickersExtraData {
    val version = "1.0"
    val unit = 1242
    val stickers: MutableList<Sticker> = arrayListOf()

    /**
     * With the defaults, a sticker is unscaled, unrotated and fully opaque, 258 by 258 at position
     * 0,0.
     */
    data class Sticker(
        val code: String,
        val src: String,
        var scale: Float = 1.0f,
        var rotate: Float = 0.0f,
        var px: Float = 0.0f,
        var py: Float = 0.0f,
        var width: Float = 258.0f,
        var height: Float = 258.0f,
        var opacity: Float = 1.0f
    )

    fun toJson(): String {
        return GsonUtils.toJson(this)
    }
}
