/*
 * getItemOffsets leaves a gap above each item that starts a letter group. onDrawOver then paints a
 * pinned header for the top visible child, followed by headers in the gaps of group starts further
 * down. letterAt reads adapter.items directly, and items that are not AreaCodeResult.Detail give
 * null, so they get no header.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.beans.resp.AreaCodeResult

/**
 * Letter headers for the area code list: the first item of each letter gets a header above it,
 * and the letter of the top item stays pinned at the top, pushed up by the next group's header.
 */
class StickyHeaderDecoration(private val adapter: MultiTypeAdapter) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8E8E93") }

    private fun letterAt(position: Int): String? =
        (adapter.items.getOrNull(position) as? AreaCodeResult.Detail)?.index

    /**
     * Position 0 always starts a group, and any change of letter from the previous item starts
     * one, including a change between null and a letter.
     */
    private fun isGroupStart(position: Int): Boolean =
        position == 0 || letterAt(position) != letterAt(position - 1)

    /**
     * The header is 28 dp high, which is 84 px at density 3.
     */
    private fun headerHeight(parent: RecyclerView): Int = (28 * parent.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION shows up for views whose adapter position is unknown, and such views get no
        // gap.
        if (position != RecyclerView.NO_POSITION && letterAt(position) != null && isGroupStart(position)) {
            outRect.top = headerHeight(parent)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) return
        val height = headerHeight(parent)
        // The text size is half the header height, so an 84 px header uses 42 px text.
        textPaint.textSize = height * 0.5f
        val first = parent.getChildAt(0)
        val position = parent.getChildAdapterPosition(first)
        // If the top item has no letter, nothing is drawn, including the headers further down.
        val letter = letterAt(position) ?: return
        var top = 0
        val nextGroupStart = position + 1
        // When the next item starts a new group and the top child's bottom has risen into the
        // header band, the pinned header moves up with it. With height 84 and first.bottom 50, top
        // becomes -34.
        if (nextGroupStart < adapter.items.size && isGroupStart(nextGroupStart) && first.bottom < height) {
            top = first.bottom - height
        }
        drawHeader(c, parent, letter, top, height)
        // The loop starts at child 1 because child 0 is covered by the pinned header. Headers
        // drawn here go into the gap above each child and paint over the pinned one where they
        // overlap.
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition != RecyclerView.NO_POSITION && isGroupStart(childPosition)) {
                val childLetter = letterAt(childPosition) ?: continue
                drawHeader(c, parent, childLetter, child.top - height, height)
            }
        }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, letter: String, top: Int, height: Int) {
        paint.color = Color.parseColor("#F2F2F7")
        // The background spans between the list's left and right padding.
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + height).toFloat(), paint)
        val padding = 16 * parent.resources.displayMetrics.density
        // This centres the text vertically in the band, in the same way as the progress bar.
        val baseline = top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        c.drawText(letter, parent.paddingLeft + padding, baseline, textPaint)
    }
}
