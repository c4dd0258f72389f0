/*
 * A ConstraintLayout that paints an inset background drawable and then, through an offscreen
 * layer, draws a row of circle bitmaps across its top with SRC_IN so the circles take the
 * background's coverage. onLayout works out the circle count and the even spacing once, from the
 * first measured width. dispatchDraw reads those values on every frame. init must run first
 * because it supplies the bitmap size that onLayout divides by.
 */
package com.solnevik.kotlintest.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.solnevik.mooda.R

import me.simple.ktx.logInfo

class CircleBgGroup : ConstraintLayout {

    private lateinit var paint: Paint
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * X position of the next circle; it advances during a draw pass and is reset at the end of it.
     */
    private var offsetX = 0f
    private var gap: Float = 0f
    private var count = 0
    private var inset = 0
    /**
     * Zero until the first layout; once it is set, onLayout skips recomputing count and gap.
     */
    private var lastWidth = 0
    /**
     * Styleable index 0; -1 means no attribute was given, and the built-in whole-circle background
     * is used.
     */
    var bgRes = -1

    fun init(context: Context, attrs: AttributeSet?) {
        val ta: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CircleBgGroup)
        bgRes = ta.getResourceId(0, -1)
        // Index 1 is a dimension truncated to whole pixels and applied on all four sides.
        inset = ta.getDimension(1, 0f).toInt()
        logInfo(inset.toString())
        ta.recycle()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        bitmap =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_circle)
        drawableBg = if (bgRes == -1) resources.getDrawable(R.drawable.ic_bg_circle_whole)
        else resources.getDrawable(bgRes)
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height

    }

    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    private lateinit var bitmap: Bitmap
    private lateinit var drawableBg: Drawable

    /**
     * The background and circles go into a separate layer so that SRC_IN blends only against the
     * background drawn here. Children are drawn after restore, so the mode never affects them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.saveLayer(null, paint)
        } else {
            canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG)
        }
        drawableBg.setBounds(inset, inset, width - inset, height - inset)
        drawableBg.draw(canvas)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        for (i in 1..count) {
            canvas.drawBitmap(
                bitmap,
                offsetX + inset, (paddingTop + inset).toFloat(), paint
            )
            offsetX += bitmapWidth + gap
        }
        // Resets the position so every frame starts the row at the same place.
        offsetX = paddingLeft + gap
        paint.xfermode = null
        canvas.restore()


        super.dispatchDraw(canvas)
    }

    /**
     * For example, a width of 1000 with padding 20+20 and inset 10 gives totalWidth 940. With a
     * 100px bitmap that is count 9 and remain 40, so gap is about 4.44 and the first circle is at
     * x 20+4.44+10.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (lastWidth != 0) return
        lastWidth = measuredWidth
        val totalWidth = lastWidth - paddingLeft - paddingRight - inset * 2
        val remain =
            totalWidth % bitmapWidth
        count = totalWidth / bitmapWidth
        gap = remain * 1f / count
        offsetX = paddingLeft + gap
    }

}
