/*
 * Glide target that center-crops each loaded bitmap to sizeSource's size and sets it as another
 * view's background.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BlurBackgroundTarget(
    val background: View,
    val sizeSource: View
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmapPool = Glide.get(background.context).bitmapPool
        // The size is read when the bitmap arrives: a 1080x1920 sizeSource gives a 1080x1920
        // result, drawn from Glide's bitmap pool.
        val blur = TransformationUtils.centerCrop(bitmapPool, resource, sizeSource.width, sizeSource.height)
        background.background = BitmapDrawable(background.resources, blur)
    }

}
