package com.solnevik.mooda.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Page background drawn from [bitmap], scaled to cover the bounds and centred (centre crop).
 * Draws nothing until a bitmap is set; call invalidateSelf() after changing it on a shown view.
 */
class BitmapBackgroundDrawable : Drawable() {

    var bitmap: Bitmap? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()

    override fun draw(canvas: Canvas) {
        val bmp = bitmap ?: return
        if (bmp.isRecycled || bmp.width == 0 || bmp.height == 0 || bounds.isEmpty) return
        val scale = maxOf(bounds.width().toFloat() / bmp.width, bounds.height().toFloat() / bmp.height)
        matrix.setScale(scale, scale)
        matrix.postTranslate(
            bounds.left + (bounds.width() - bmp.width * scale) / 2f,
            bounds.top + (bounds.height() - bmp.height * scale) / 2f
        )
        canvas.save()
        canvas.clipRect(bounds)
        canvas.drawBitmap(bmp, matrix, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
