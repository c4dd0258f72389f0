/*
 * Glide target that passes each loaded bitmap to the given callback, as
 * StickerScrollView.loadBitmap uses it.
 */
package com.solnevik.mooda.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class StickerBitmapTarget(
    private val callback: (Bitmap) -> Unit
) : CustomTarget<Bitmap>() {
    /**
     * Left empty because the bitmap is only handed on and never held here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }
}
