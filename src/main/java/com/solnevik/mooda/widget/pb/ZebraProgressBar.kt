package com.solnevik.mooda.widget.pb

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Rounded progress bar whose filled part carries diagonal stripes. progress is clamped to max;
 * max <= 0 draws an empty track.
 */
class ZebraProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var trackColor: Int = Color.parseColor("#E2E4F4")
    var barColor: Int = Color.parseColor("#FFC83D")
    var stripeColor: Int = Color.parseColor("#FFE08A")

    var max: Float = 100f
        set(value) {
            field = value
            invalidate()
        }
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        val radius = h / 2f
        paint.color = trackColor
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (max <= 0f || progress <= 0f) return
        val filled = w * (progress.coerceAtMost(max) / max)
        rect.set(0f, 0f, filled, h)
        paint.color = barColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        clip.reset()
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        paint.color = stripeColor
        paint.strokeWidth = h / 3f
        var x = -h
        while (x < filled + h) {
            canvas.drawLine(x, h, x + h, 0f, paint)
            x += h
        }
        canvas.restore()
    }
}
