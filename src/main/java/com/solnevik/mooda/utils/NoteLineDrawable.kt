/*
 * Extends a GradientDrawable so that, after its usual fill and stroke, it paints diagonal stripes
 * in a resource color, clipped to a rounded rectangle inset 1dp from the bounds; a color resource
 * of -1 draws no stripes.
 */
package com.solnevik.mooda.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.solnevik.mooda.App
import me.simple.ktx.dp

class NoteLineDrawable(private val radius: Float, private val streakColorRes: Int) : GradientDrawable() {
    private val mPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)
    private val mInclineRect = Rect()
    private val mInclineRectW = 8.dp
    private val mInterval: Int = 5.dp
    private val mClipRect = RectF()
    private val mClipPath = Path()

    init {
        if (streakColorRes != -1) {
            mPaint.color = ContextCompat.getColor(
                App.get(),
                streakColorRes
            )
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (streakColorRes == -1) {
            return
        }
        drawInclineRect(canvas)
    }

    private fun drawInclineRect(canvas: Canvas) {
        canvas.save()
        val w = (bounds.right - bounds.left)
        val h = (bounds.bottom - bounds.top)

        mClipRect.set(1f.dp, 1f.dp, w - 1f.dp, h - 1f.dp)
        mClipPath.rewind()
        mClipPath.addRoundRect(mClipRect, radius, radius, Path.Direction.CW)
        canvas.clipPath(mClipPath)

        var index = 0
        // Stripes run from -max/2 to h+max/2 so they still cover the corners once rotated 45
        // degrees about the centre; e.g. w=100, h=60 gives top=-50, bottom=110.
        val max = Math.max(w, h)
        val top = -max / 2
        val bottom = h + max / 2
        canvas.rotate(
            45f, w / 2f, h / 2f
        )
        var isDraw = true
        while (isDraw) {
            val left = index
            val right = index + mInclineRectW
            mInclineRect[left, top, right] = bottom
            canvas.drawRect(mInclineRect, mPaint)
            // isDraw is tested before the index steps, so one stripe past w is still drawn: with
            // w=20 and a step of 13 (8 wide, 5 gap), stripes start at 0, 13 and 26.
            isDraw = index <= w
            index += mInclineRectW + mInterval
        }
        canvas.restore()
    }
}
