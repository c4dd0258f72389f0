package com.solnevik.mooda.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * A wheel-like LinearLayoutManager: the list shows [itemCount] rows, the row in the middle snaps into place,
 * rows shrink by up to [scale] (and fade when [isAlpha]) the further they are from the middle, and
 * [onSelectListener] gets the middle row once scrolling stops.
 */
class PickerLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView,
    orientation: Int,
    reverseLayout: Boolean,
    private val itemCount: Int,
    private val scale: Float,
    private val isAlpha: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    var onSelectListener: ((view: View, position: Int) -> Unit)? = null

    private val snapHelper = LinearSnapHelper()
    private var itemSize = 0

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        if (state.itemCount > 0 && itemSize == 0) {
            val child = recycler.getViewForPosition(0)
            measureChildWithMargins(child, 0, 0)
            itemSize = if (orientation == VERTICAL) getDecoratedMeasuredHeight(child) else getDecoratedMeasuredWidth(child)
            recycler.recycleView(child)
        }
        if (itemSize > 0) {
            // Padding of half the visible rows lets the first and last rows reach the middle.
            val padding = itemSize * (itemCount / 2)
            if (orientation == VERTICAL) {
                recyclerView.setPadding(0, padding, 0, padding)
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), itemSize * itemCount)
            } else {
                recyclerView.setPadding(padding, 0, padding, 0)
                setMeasuredDimension(itemSize * itemCount, View.MeasureSpec.getSize(heightSpec))
            }
            recyclerView.clipToPadding = false
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }

    override fun isAutoMeasureEnabled(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        transformChildren()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = snapHelper.findSnapView(this) ?: return
            onSelectListener?.invoke(view, getPosition(view))
        }
    }

    private fun transformChildren() {
        val center = if (orientation == VERTICAL) height / 2f else width / 2f
        if (center <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (orientation == VERTICAL) (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            else (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val fraction = min(1f, abs(center - childCenter) / center)
            val s = 1f - scale * fraction
            child.scaleX = s
            child.scaleY = s
            if (isAlpha) child.alpha = 1f - fraction * 0.7f
        }
    }
}
