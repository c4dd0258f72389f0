/*
 * Spins a resource bitmap about the host view's centre. start() posts an immediate message, and
 * the handler answers it with invalidateSelf; each draw then turns the bitmap 30 degrees further
 * and schedules the next invalidation 150 ms later. The loop keeps running for as long as the
 * drawable keeps being drawn.
 */
package com.solnevik.mooda.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.View
import me.simple.ktx.logDebug

class LoadingDrawable(
    private val imageView: View,
    resId: Int
) : Drawable() {

    private var mDegrees: Float = 0f
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBitmap: Bitmap = BitmapFactory.decodeResource(imageView.resources, resId)

    override fun draw(canvas: Canvas) {
        logDebug("draw")
        // The angle grows without bound; at one step per 150 ms, 12 steps make a full turn in
        // about 1.8 s, and extra draws from other invalidations make it turn faster.
        mDegrees += 30f
        // Saving and then restoring to this count keeps the rotation from affecting later drawing
        // on the same canvas.
        val saveCount = canvas.save()
        canvas.rotate(mDegrees, intrinsicWidth / 2f, intrinsicHeight / 2f)
        canvas.drawBitmap(
            mBitmap,
            intrinsicWidth / 2f - mBitmap.width / 2,
            intrinsicHeight / 2f - mBitmap.height / 2,
            mPaint
        )
        canvas.restoreToCount(saveCount)
        delayStat()
    }

    /**
     * Bound to the looper of the thread that builds the drawable; only message 110 leads to a
     * redraw.
     */
    private val handler: Handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == 110) {
                invalidateSelf()
            }
            return true
        }
    })

    fun start() {
        handler.sendEmptyMessage(110)
    }

    private fun delayStat() {
        // The check keeps at most one tick pending, so draws from other causes don't stack timers.
        if (!handler.hasMessages(110)) {
            handler.sendEmptyMessageDelayed(110, 150L)
        }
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
