/*
 * Draws a size-pixel divider after each item of a linear list, vertical or horizontal, but not
 * after the last item or after any filtered position. getItemOffsets reserves size px below or to
 * the right of each decorated item. onDraw paints a strip of the same thickness ending at the
 * item's bottom or right edge. Both methods skip the same positions, so the reserved space and the
 * painted strips stay in line. startPadding and endPadding shorten the divider along its length.
 */
package me.simple.itemdecor

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *  [LinearLayoutManager] 支持水平垂直方向分割线
 *
 * 该类支持偏移分割线[startPadding]或者[endPadding]属性 以及指定[size]调整分割线高度 属性见下面
 *
 * @constructor 默认垂直方向分割线
 * @see LinearItemDecor.startPadding
 * @see LinearItemDecor.endPadding
 * @see LinearItemDecor.size
 *
 */
class LinearItemDecor() : BaseItemDecor() {

  /**
   * 分割线偏移量
   *
   * 处于顶部或者左侧
   */
  var startPadding = 0f


  /**
   * 分割线偏移量
   *
   * 处于底部或者右侧
   */
  var endPadding = 0f

  /**
   * Null means no position is filtered.
   */
  private var filterPredicate: ((Int) -> Boolean)? = null

  /**
   * Reused on every draw, so onDraw allocates no rect.
   */
  protected val dividerBounds = RectF()

  /**
   * Anti-aliased, with the Paint default colour unless a caller replaces it.
   */
  open var dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /** @see RecyclerView.HORIZONTAL */
  @RecyclerView.Orientation
  open var orientation: Int = RecyclerView.VERTICAL

  /**
   * 分割线大小
   *
   * 单位px
   */
  open var size = 1

  /**
   * The values are matched against the adapter position given to onDraw and getItemOffsets. For
   * example, setFilterTypes(0, 3) leaves positions 0 and 3 without a divider. Each call replaces
   * the earlier set, and calling with no arguments filters nothing.
   */
  fun setFilterTypes(vararg filterTypes: Int) {
    filterPredicate = { it in filterTypes }
  }

  final override fun onDraw(
    canvas: Canvas,
    position: Int,
    itemBounds: Rect,
    itemView: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {

    // Filtered positions draw nothing, which matches the zero offsets they get in getItemOffsets.
    if (filterPredicate?.invoke(position) == true) return
    // The last item gets no divider. The !! throws if no adapter is attached.
    if (position == parent.adapter!!.itemCount - 1) return // 最后一项

    when {
      orientation == RecyclerView.VERTICAL -> {
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding the divider spans only the content width, and the clip hides dividers
        // of rows that scroll into the padding. Otherwise it spans the full width.
        if (parent.clipToPadding) {
          left = parent.paddingLeft
          right = parent.width - parent.paddingRight
          canvas.clipRect(
            left,
            parent.paddingTop,
            right,
            parent.height - parent.paddingBottom
          )
        } else {
          left = 0
          right = parent.width
        }

        // Example: width 1080, paddings of 16 and startPadding 40 give start 56 and end 1064.
        val start = left + startPadding.toInt()
        val end = right - endPadding.toInt()
        // Adding translationY lets the divider follow an item while it is animated. Example:
        // bottom 200 and size 1 give a rect from 199 to 200.
        val top = itemBounds.bottom + itemView.translationY.toRoundedInt()
        val bottom = top - size
        dividerBounds.set(start.toFloat(), bottom.toFloat(), end.toFloat(), top.toFloat())
        canvas.drawRect(dividerBounds, dividerPaint)
        // Undoes the clip, so later decorations draw on an unclipped canvas.
        canvas.restore()
      }
      else ->  {
        canvas.save()
        val top: Int
        val bottom: Int

        // Same clipping rule as the vertical case, applied to the height.
        if (parent.clipToPadding) {
          top = parent.paddingTop
          bottom = parent.height - parent.paddingBottom
          canvas.clipRect(
            parent.paddingLeft,
            top,
            parent.width - parent.paddingRight,
            bottom
          )
        } else {
          top = 0
          bottom = parent.height
        }

        val start = top + startPadding.toInt()
        val end = bottom - endPadding.toInt()
        // Example: right 300 and size 2 give a strip from x 298 to 300.
        val left = itemBounds.right + itemView.translationX.toRoundedInt()
        val right = left - size
        dividerBounds.set(right.toFloat(), start.toFloat(), left.toFloat(), end.toFloat())
        canvas.drawRect(dividerBounds, dividerPaint)
        canvas.restore()
      }
    }



  }

  final override fun getItemOffsets(
    outRect: Rect,
    position: Int,
    itemView: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {

    if (filterPredicate?.invoke(position) == true) {
      outRect.set(0, 0, 0, 0)
      return
    }

    // No space is reserved after the last item, matching onDraw.
    if (position == parent.adapter!!.itemCount - 1) {
      outRect.set(0, 0, 0, 0) // 最后一项
      return
    }

    when {
      orientation == RecyclerView.VERTICAL -> {
        // Vertical lists reserve space below the item, horizontal lists to its right.
        outRect.set(0, 0, 0, size)
      }
      else -> {
        outRect.set(0, 0, size, 0)
      }
    }

  }
}
