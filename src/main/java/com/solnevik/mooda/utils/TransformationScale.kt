/*
 * Glide target that shows the loaded bitmap and then resizes its ImageView so the height matches
 * the bitmap's aspect ratio at the view's current width.
 */
package com.solnevik.mooda.utils

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.ImageViewTarget

class TransformationScale(private val target: ImageView) :
    ImageViewTarget<Bitmap?>(target) {

    override fun setResource(resource: Bitmap?) {
        view.setImageBitmap(resource)

        resource?.run {
            val width: Int = width
            val height: Int = height
            val ivWidth = target.width
            // Inside run, width and height are the bitmap's and the 0.1 factors cancel: a 1000x500
            // bitmap in a 720-pixel-wide view gives 500*(72/100)=360, and a view not yet laid out
            // has width 0, giving height 0.
            val ivHeight = (height * ((ivWidth * 0.1).toFloat() / (width * 0.1).toFloat())).toInt()
            // New params replace the old ones, so earlier rules and margins are dropped.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ivHeight
            )
            params.bottomMargin = 10
            target.layoutParams = params
        }

    }

}
