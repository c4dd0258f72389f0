/*
 * Pairs a sticker code with an image resource id and a selection flag.
 */
package com.solnevik.mooda.beans

data class StickerBean(
    val code: String,
    val imageRes: Int
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelected = false
}
