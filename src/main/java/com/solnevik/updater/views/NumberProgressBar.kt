/*
 * setMax and setProgress only store their value and invalidate the view. onMeasure asks for one
 * line of text in height, and onDraw splits the width into a pink reached line, the percentage
 * text and a grey unreached line.
 */
package com.solnevik.updater.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal bar with the percentage written at the end of the reached part.
 */
class NumberProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var max = 100L
    private var progress = 0L

    private val density = context.resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f * density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3D7F")
        textSize = 10f * context.resources.displayMetrics.scaledDensity
    }

    fun setMax(max: Long) {
        // A zero or negative max is ignored, so max stays at least 1 and the division in onDraw
        // cannot divide by zero.
        if (max > 0) this.max = max
        invalidate()
    }

    fun setProgress(progress: Long) {
        // Clamping keeps the text between 0% and 100%.
        this.progress = progress.coerceIn(0L, max)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted height is one text line plus the vertical padding, and resolveSize lets an
        // exact height from the parent override it.
        val h = (textPaint.fontSpacing + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division truncates, so 999 of 1000 shows 99%.
        val text = "${progress * 100 / max}%"
        val textWidth = textPaint.measureText(text)
        val gap = 3f * density
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        // Room for the text and a gap on each side is taken off the track first, so at 100% the
        // text ends at the right padding. For example, a 300 px span with 30 px of text and 6 px
        // gaps leaves 258 px, so 50% ends at left + 129.
        val reachedEnd = left + (right - left - textWidth - gap * 2) * progress / max
        barPaint.color = Color.parseColor("#FF3D7F")
        if (reachedEnd > left) canvas.drawLine(left, centerY, reachedEnd, centerY, barPaint)
        // The baseline is shifted by half of ascent plus descent so that the glyphs are centred on
        // centerY.
        canvas.drawText(text, reachedEnd + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        val unreachedStart = reachedEnd + textWidth + gap * 2
        barPaint.color = Color.parseColor("#CCCCCC")
        // The grey line is drawn only if space is left after the text.
        if (unreachedStart < right) canvas.drawLine(unreachedStart, centerY, right, centerY, barPaint)
    }
}
