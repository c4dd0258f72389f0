/*
 * Draws a horizontal row of filled bars in one colour, each the view's full height, spaced by a
 * fixed gap and optionally rounded. The sizes come from four styled attributes, or default to a 3
 * dp bar and a 1 dp gap.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import me.simple.ktx.dp2px
import com.solnevik.mooda.R

class DashLineView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Changing these properties does not invalidate the view; new values show on the next draw.
     */
    @ColorInt
    var dashColor: Int = Color.BLACK
    var dashWidth: Float = resources.dp2px(3f)
    var dashGap: Float = resources.dp2px(1f)
    var dashRadius: Float = 0f
    private val dashRect: RectF = RectF()
    private val dashPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        if (attrs != null) {
            // Attributes are read by position 0 to 3, into colour, gap, radius and bar width.
            val a = context.obtainStyledAttributes(attrs, R.styleable.DashLineView)
            dashColor = a.getColor(0, Color.BLACK)
            dashWidth = a.getDimension(
                    3, resources.dp2px(3f)
            )
            dashRadius = a.getDimension(2, 0f)
            dashGap = a.getDimension(1, resources.dp2px(1f))
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dashPaint.color = dashColor
        //计算水平方向可以绘制多少条
        val count =  (width / (dashWidth + dashGap)).toInt()
        for (index in 0..count) {
            val left = (dashWidth + dashGap) * index
            dashRect.set(left, 0f, left + dashWidth, 0f + height)
            canvas.drawRoundRect(dashRect,dashRadius, dashRadius, dashPaint)
        }
    }

}
