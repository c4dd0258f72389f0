/*
 * Carries a face's code, name, image and GIF URLs, and an isGIF flag.
 */
package com.solnevik.mooda.beans

import com.blankj.utilcode.util.GsonUtils

data class FaceExtraData(
    val code: String, val name: String, val isGIF: Boolean,
    val imgUrl: String, val gifUrl: String
) {
    /**
     * Serialises the instance through GsonUtils into a JSON string.
     */
    fun toJson(): String {
        return GsonUtils.toJson(this)
    }
}
