/*
 * Glide target that hands each loaded bitmap to the callback given at construction; clearing the
 * load does nothing, since no bitmap is stored here.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapCallbackTarget(private val callback: (Bitmap) -> Unit) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
