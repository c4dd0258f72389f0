/*
 * Draws a pill-shaped progress bar as three stacked rounded rectangles: an outer border, an inner
 * background inset by padding, and a filled part whose width scales with progress over max.
 * Changing max or progress requests a redraw, and onDraw recomputes every rectangle from the
 * current size, reusing one paint and one rectangle.
 */
package com.solnevik.mooda.widget.pb

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class BorderProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val padding: Float = 2f
    val borderColor: Int = Color.WHITE
    val bgColor: Int = Color.WHITE
    val pbColor: Int = Color.YELLOW
    var max: Long = 100
        set(value) {
            // invalidate only schedules a redraw, so the new value is already stored by the time
            // onDraw runs.
            invalidate()
            field = value
        }
    var progress: Long = 0
        set(value) {
            invalidate()
            field = value
        }

    val bgRect = RectF()
    val borderRect = RectF()

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height rounds the ends into semicircles.
        val radius = height / 2f
        paint.color = borderColor
        borderRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(borderRect, radius, radius, paint)
        paint.color = bgColor
        bgRect.set(padding, padding, width.toFloat() - padding, height.toFloat() - padding)
        canvas.drawRoundRect(bgRect, radius, radius, paint)
        paint.color = pbColor
        val with = width.toFloat() - padding - padding
        // Inner width divided by max, times progress. Example: width 104, padding 2, max 100,
        // progress 30 fills 30px. Progress is not clamped, so values above max draw past the inner
        // edge, and a max of 0 yields an infinite or NaN width.
        val curr = with / max * progress
        bgRect.set(padding, padding, padding + curr, height.toFloat() - padding)
        canvas.drawRoundRect(bgRect, radius, radius, paint)
    }
}
