/*
 * A Glide target that shows a loaded bitmap, then resizes the ImageView so the image fills the
 * view's width while keeping its aspect ratio.
 */
package app.ads

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.ImageViewTarget

class ScaledImageTarget(target: ImageView) :
    ImageViewTarget<Bitmap>(target) {

    val imageView:ImageView = target

    override fun setResource(resource: Bitmap?) {

        (view as ImageView).setImageBitmap(resource)

        // A null resource clears the image and leaves the layout untouched.
        resource?.run {

            val width = this@run.width
            val height = this@run.height

            // 按控件宽度与图片宽度之比缩放高度
            val scalingFactor =
                (imageView.width.toDouble() * 0.1).toFloat() /
                        (width.toDouble() * 0.1).toFloat()

            val layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (height * (1 * scalingFactor)).toInt()
                )

            // The 10 is in raw pixels, since no dp conversion is applied.
            layoutParams.bottomMargin = 10
            imageView.layoutParams = layoutParams
        }
    }
}
