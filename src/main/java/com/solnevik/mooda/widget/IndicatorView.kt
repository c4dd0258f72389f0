/*
 * Draws a row of maxCount dots in normalColor, then repaints the dot at selectedIndex in
 * selectedColor on top, and sizes itself to fit the row exactly. Changing maxCount triggers a new
 * measure and draw; changing selectedIndex only redraws.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import me.jessyan.autosize.utils.AutoSizeUtils

class IndicatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var maxCount: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * A negative value, including the default -1, makes onDraw draw nothing at all, not even the
     * unselected dots.
     */
    var selectedIndex: Int = -1
        set(value) {
            field = value
            invalidate()
        }

    @ColorInt
    var normalColor = Color.BLACK

    @ColorInt
    var selectedColor = Color.RED

    private var spacing = AutoSizeUtils.dp2px(context, 10f)

    private var dotSize = AutoSizeUtils.dp2px(context, 4f)

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maxCount == 0) {
            return
        }
        if (selectedIndex < 0) {
            return
        }
        var x = dotSize / 2f
        val cy = height / 2f
        val radius = dotSize / 2f
        repeat(maxCount) {
            paint.color = normalColor
            canvas.drawCircle(x, cy, radius, paint)
            x += (dotSize + spacing)
        }
        paint.color = selectedColor
        // Each dot starts dotSize + spacing after the previous one: if dotSize were 4 px and
        // spacing 10 px, index 2 gives left 28 and centre 30, the same centre as the third normal
        // dot.
        val left = selectedIndex * spacing + selectedIndex * dotSize
        val centerX = (dotSize / 2f) + left
        canvas.drawCircle(centerX, cy, radius, paint)
    }

    /**
     * When there are dots the parent's specs are ignored: height is one dot, and 3 dots of 4 px
     * with 10 px gaps give a width of 4*3 + 10*2 = 32 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val height = dotSize
        val width = dotSize * maxCount + spacing * (maxCount - 1)
        setMeasuredDimension(width, height)
    }
}
