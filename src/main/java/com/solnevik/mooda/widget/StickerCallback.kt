/*
 * Restores a saved sticker once its bitmap has loaded. On the view's thread it builds the sticker
 * and applies the saved scale about its center, then the position and rotation, in that order. It
 * then adds the sticker and redraws.
 */
package com.solnevik.mooda.widget

import android.graphics.Bitmap
import com.solnevik.mooda.beans.StickersExtraData

class StickerCallback(
    private val view: StickerScrollView,
    private val item: StickersExtraData.Sticker,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        view.post {
            val sticker = view.createSticker(item.code, item.src, bitmap)
            sticker.matrix.postScale(
                item.scale,
                item.scale,
                sticker.center.x,
                sticker.center.y
            )
            sticker.updateMatrixPoints()
            sticker.translate(item.px, item.py)
            sticker.rotate(item.rotate.toFloat())
            view.stickers.add(sticker)
            view.invalidate()
        }
    }

}
