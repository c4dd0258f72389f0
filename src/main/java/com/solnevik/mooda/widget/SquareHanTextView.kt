/*
 * A centered Han text view that measures itself as a square sized to its font's line height and
 * ignores the parent's measure specs.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import me.simple.ktx.dp
import kotlin.math.abs

class SquareHanTextView : HanTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    init {
        gravity = Gravity.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fontMetrics = paint.fontMetrics
        val textHeight = Math.abs(fontMetrics.top) + abs(fontMetrics.bottom)
        // Font top is negative, so the two absolute values add up to the full line height; e.g.
        // top -30 and bottom 8 give 38, plus 1dp.
        val px = textHeight.toInt() + 1.dp
        setMeasuredDimension(px, px)
    }

}
