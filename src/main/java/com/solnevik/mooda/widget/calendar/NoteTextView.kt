/*
 * Draws a single-line white label. An optional background drawable and coloured segment bars sit
 * inside a rounded clip, and the text is drawn over them. Callers set segmentCount, segmentColor
 * and segments, the slot indices to fill. Segments are painted only when all three are set.
 */
package com.solnevik.mooda.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import me.simple.ktx.dp

class NoteTextView(context: Context) : AppCompatTextView(context) {

    /**
     * Added to the width before it is divided into segments.
     */
    val gapPx = 2.dp

    private var noteBackground: Drawable? = null

    var segmentColor: Int? = null

    var segmentCount = 0

    val drawableBounds = Rect()

    /**需要着色的分段下标*/
    val segments = mutableListOf<Int>()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = Rect()

    private val clippingRect = RectF()

    private val clippingPath = Path()

    init {
        this.setPadding(5.dp, 3.dp, 5.dp, 3.dp)
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        this.gravity = Gravity.CENTER_VERTICAL
        this.setTextColor(Color.WHITE)
        this.isSingleLine = true
        this.maxLines = 1
        this.ellipsize = TextUtils.TruncateAt.END
    }

    override fun onDraw(canvas: Canvas) {

        canvas.save()

        // Rewinding reuses the same path on each frame instead of allocating one.
        clippingPath.rewind()
        clippingRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clippingPath.addRoundRect(clippingRect, 2f.dp, 2f.dp, Path.Direction.CCW)

        canvas.clipPath(clippingPath)

        // The drawable is stretched to the view's full measured size.
        noteBackground?.let {

            canvas.save()
            val l = 0
            val t = 0
            val r = this.measuredWidth
            val b = this.measuredHeight
            drawableBounds.set(l, t, r, b)
            it.bounds = drawableBounds
            it.draw(canvas)
            canvas.restore()
        }

        if (segments.isNotEmpty() && segmentCount != 0 && segmentColor != null) {

            canvas.save()

            paint.color = segmentColor!!

            // Integer division: a width of 98 px, a gap of 2 px and 4 segments give 25 px each, so
            // index 3 spans 75 to 100 and is trimmed by the clip.
            val segmentW = (measuredWidth + gapPx) / segmentCount
            segments.forEach {
                val left = it * segmentW
                rect.set(left, 0, left + segmentW, height)
                canvas.drawRect(rect, paint)
            }

            canvas.restore()
        }

        // Dropping the rounded clip before super.onDraw leaves the text itself unclipped.
        canvas.restore()

        super.onDraw(canvas)
    }

    fun setNoteBackground(drawable: Drawable) {
        noteBackground = drawable
        // Both calls are made so the new drawable is laid out and drawn again.
        requestLayout()
        invalidate()
    }
}
