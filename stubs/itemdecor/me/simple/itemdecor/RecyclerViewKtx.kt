/** Stand-in for ItemDecor's RecyclerView shortcut (simplepeng, not served): adds a LinearItemDecor divider. */
package me.simple.itemdecor

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a divider of [size] px in [color] between items, inset by [startPadding] / [endPadding] px,
 * in the orientation of the LinearLayoutManager (vertical otherwise). Returns it for further setup.
 */
fun RecyclerView.addDivider(
    @ColorInt color: Int,
    size: Int,
    startPadding: Number = 0f,
    endPadding: Number = 0f
): LinearItemDecor {
    val decor = LinearItemDecor()
    decor.dividerPaint.color = color
    decor.size = size
    decor.startPadding = startPadding.toFloat()
    decor.endPadding = endPadding.toFloat()
    decor.orientation = (layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL
    addItemDecoration(decor)
    return decor
}
