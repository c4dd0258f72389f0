/** Stand-in for NiceKTX shape helpers (not served): solid backgrounds with rounded corners and an optional stroke. */
package me.simple.ktx

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt

/** Background filled with [color], corners of [radius] px, and a stroke when [strokeWidth] > 0. */
fun View.setRoundBackground(
    radius: Number,
    @ColorInt color: Int,
    strokeWidth: Int = 0,
    @ColorInt strokeColor: Int = Color.TRANSPARENT
) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setColor(color)
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }
}

/**
 * Pill background: corners of half the view's height (resized with the view), filled with [color],
 * with a stroke when [strokeWidth] > 0.
 */
fun View.setPillBackground(
    @ColorInt color: Int,
    strokeWidth: Int = 0,
    @ColorInt strokeColor: Int = Color.TRANSPARENT
) {
    background = object : GradientDrawable() {
        override fun onBoundsChange(r: Rect) {
            super.onBoundsChange(r)
            cornerRadius = r.height() / 2f
        }
    }.apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }
}

/** Uses [drawable] as the background, drawn as [shape]. */
fun View.setShapeBackground(drawable: GradientDrawable, shape: Shape) {
    drawable.shape = when (shape) {
        Shape.RECTANGLE -> GradientDrawable.RECTANGLE
        Shape.OVAL -> GradientDrawable.OVAL
        Shape.LINE -> GradientDrawable.LINE
        Shape.RING -> GradientDrawable.RING
    }
    background = drawable
}
