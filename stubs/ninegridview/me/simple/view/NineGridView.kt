/**
 * Stand-in for NineGridView (simplepeng, not served): lays out up to nine cells from its Adapter in a grid of three
 * square columns.
 */
package me.simple.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class NineGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    abstract class Adapter {
        abstract fun getItemCount(): Int

        open fun onCreateView(parent: ViewGroup, position: Int): View =
            ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

        open fun onBindView(view: View, position: Int) {}
    }

    private var adapter: Adapter? = null

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
        removeAllViews()
        for (i in 0 until minOf(adapter.getItemCount(), MAX)) {
            val cell = adapter.onCreateView(this, i)
            addView(cell)
            adapter.onBindView(cell, i)
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = (width - paddingLeft - paddingRight) / COLUMNS
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        val rows = (childCount + COLUMNS - 1) / COLUMNS
        setMeasuredDimension(width, rows * cell + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = paddingLeft + (i % COLUMNS) * child.measuredWidth
            val top = paddingTop + (i / COLUMNS) * child.measuredHeight
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    private companion object {
        const val COLUMNS = 3
        const val MAX = 9
    }
}
