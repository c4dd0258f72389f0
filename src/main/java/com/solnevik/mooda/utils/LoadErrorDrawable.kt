/*
 * Draws one bitmap decoded from a resource, centred in a box as large as the host view's measured
 * size; alpha and color filter go through the same paint that draws it.
 */
package com.solnevik.mooda.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

class LoadErrorDrawable(private val imageView: View, resId: Int) : Drawable() {

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBitmap: Bitmap = BitmapFactory.decodeResource(imageView.resources, resId)

    override fun draw(canvas: Canvas) {
        // The centre comes from the view's measured size, so before measuring it is 0 and the
        // bitmap sits up and left of the origin; e.g. a 200x100 view and a 40x40 bitmap draw at
        // (80, 30).
        canvas.drawBitmap(
                mBitmap,
                intrinsicWidth / 2f - mBitmap.width / 2,
                intrinsicHeight / 2f - mBitmap.height / 2,
                mPaint
        )
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicHeight(): Int {
        return imageView.measuredHeight
    }

    override fun getIntrinsicWidth(): Int {
        return imageView.measuredWidth
    }
}
