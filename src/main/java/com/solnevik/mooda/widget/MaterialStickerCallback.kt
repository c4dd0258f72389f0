/*
 * Called once a material's picture has loaded, it posts to the view, builds the sticker, places it
 * one bitmap height below the current scroll offset, adds it and redraws.
 */
package com.solnevik.mooda.widget

import android.graphics.Bitmap
import com.solnevik.mooda.beans.MaterialBean

class MaterialStickerCallback(
    private val view: StickerScrollView,
    private val item: MaterialBean.MaterialData,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        view.post {
            val sticker = view.createSticker(item.code, item.picture, bitmap)
            sticker.translate(0f, view.scrollY.toFloat() + bitmap.height)
            view.stickers.add(sticker)
            view.invalidate()
        }
    }
}
