/*
 * Adapts a Glide target to a plain lambda: when the bitmap finishes loading it is handed to the
 * callback, and clearing the load does nothing.
 */
package app.sticker

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(private val callback: (bitmap: Bitmap) -> Unit) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }
}
