/*
 * Draws a resource bitmap, decoded once when built, at the center of an area sized by the given
 * view's measurement; alpha and color filter act through its Paint.
 */
package app.ads

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes

class CenteredBitmapDrawable(imageView: View,  @DrawableRes resId: Int): Drawable() {



    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val view: View = imageView
    val bitmap = BitmapFactory.decodeResource(view.resources, resId)

    override fun draw(canvas: Canvas) {
        // Bitmap halves are integer: a 200 px view and a 51 px bitmap give x = 100 - 25 = 75. An
        // unmeasured view reads 0, which centers the bitmap on the canvas origin.
        canvas.drawBitmap(bitmap, intrinsicWidth / 2.0f - bitmap.width / 2 , intrinsicHeight / 2.0f - bitmap.height /2, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int {
        return view.measuredWidth
    }
    override fun getIntrinsicHeight(): Int {
        return view.measuredHeight
    }


}
