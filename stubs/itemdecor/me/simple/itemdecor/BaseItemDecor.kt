/**
 * Stand-in for ItemDecor's base decoration (simplepeng, not served): hands each attached child to the per-item
 * onDraw/getItemOffsets with its adapter position and decorated bounds.
 */
package me.simple.itemdecor

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

abstract class BaseItemDecor : RecyclerView.ItemDecoration() {

    private val bounds = Rect()

    abstract fun onDraw(canvas: Canvas, position: Int, itemBounds: Rect, itemView: View, parent: RecyclerView, state: RecyclerView.State)

    abstract fun getItemOffsets(outRect: Rect, position: Int, itemView: View, parent: RecyclerView, state: RecyclerView.State)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            onDraw(c, position, bounds, child, parent, state)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }
        getItemOffsets(outRect, position, view, parent, state)
    }
}

internal fun Float.toRoundedInt(): Int = roundToInt()
