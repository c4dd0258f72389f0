package com.solnevik.mooda.beans

import f.f.a.b.i_2

/**
 * All fields are non-null vals fixed at construction.
 */
data class FaceExtraData(
    val code: String, val name: String, val isGIF: Boolean,
    val imgUrl: String, val gifUrl: String
) {
    fun toJson(): String {
        return i_2.a(this)
    }
}
