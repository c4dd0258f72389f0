package com.solnevik.mooda.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.solnevik.mooda.widget.HanTextView

/**
 * A HanTextView whose letters get an outline: the text is drawn once stroked in strokeColor, then
 * filled in the normal text colour on top.
 */
class StrokeHanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HanTextView(context, attrs, defStyleAttr) {

    var strokeColor: Int = Color.WHITE
    var strokeWidthPx: Float = 4f * context.resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        val fillColors = textColors
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidthPx
        setTextColor(strokeColor)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        setTextColor(fillColors)
        super.onDraw(canvas)
    }
}
