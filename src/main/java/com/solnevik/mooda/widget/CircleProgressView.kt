package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Ring that fills clockwise from the top in progressColor over a normalColor track, by
 * progress / max. With the tick shown, a finished ring (progress >= max) gets a check mark inside.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @ColorInt
    var normalColor = Color.LTGRAY
        set(value) {
            field = value
            invalidate()
        }

    @ColorInt
    var progressColor = Color.parseColor("#FEAA70")
        set(value) {
            field = value
            invalidate()
        }

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private var showTick = true

    private val strokeWidth = AutoSizeUtils.dp2px(context, 4f).toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val oval = RectF()

    private val tickPath = Path()

    fun setShowTick(show: Boolean) {
        showTick = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        if (size <= 0) return
        val half = strokeWidth / 2f
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f
        oval.set(left + half, top + half, left + size - half, top + size - half)

        paint.strokeWidth = strokeWidth
        paint.color = normalColor
        canvas.drawArc(oval, 0f, 360f, false, paint)

        // Progress outside 0..max is clamped, and a max of 0 or less draws an empty ring.
        val fraction = if (max <= 0) 0f else progress.coerceIn(0, max) / max.toFloat()
        if (fraction > 0f) {
            paint.color = progressColor
            canvas.drawArc(oval, -90f, 360f * fraction, false, paint)
        }

        if (showTick && max > 0 && progress >= max) {
            val cx = oval.centerX()
            val cy = oval.centerY()
            val r = oval.width() / 2f
            tickPath.reset()
            tickPath.moveTo(cx - r * 0.4f, cy)
            tickPath.lineTo(cx - r * 0.1f, cy + r * 0.3f)
            tickPath.lineTo(cx + r * 0.42f, cy - r * 0.28f)
            paint.color = progressColor
            canvas.drawPath(tickPath, paint)
        }
    }
}
