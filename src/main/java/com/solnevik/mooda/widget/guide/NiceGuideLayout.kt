/*
 * Lays out a full-screen guide overlay around a highlighted spot. The owner sets the anchor fields
 * to the spot's position and size and picks a gravity, then onLayout places the child tagged
 * "anchorView" exactly over that spot and the child tagged "maskView" below it, from its middle,
 * or above it.
 */
package com.solnevik.mooda.widget.guide

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children

class NiceGuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Anchor position and size, in this layout's own coordinates, used only when children are laid
     * out.
     */
    var anchorX = 0
    var anchorY = 0
    var anchorWidth = 0
    var anchorHeight = 0
    /**
     * Selects where the mask child sits (see the cases in onLayout); any value other than 0, 1 or
     * 2 leaves the mask child without a layout.
     */
    var gravity = 0

    init {
        // Paints the fixed overlay colour behind every child.
        setBackgroundColor(Color.parseColor("#D9000000"))
    }


    /**
     * Does not call super, so only children tagged "anchorView" or "maskView" get positioned, and
     * any other child is never laid out here.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        children.forEach {
            if (it.tag == "anchorView") {
                it.layout(
                    anchorX, anchorY, anchorX + anchorWidth, anchorY + anchorHeight
                )
            }
            if (it.tag == "maskView") {
                // FrameLayout children carry MarginLayoutParams, so this cast holds for views
                // added through this layout.
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                // 0: below the anchor, 1: from the anchor's middle, 2: above the anchor
                when (gravity) {
                    // Example: anchorY 100, anchorHeight 40, topMargin 8 puts the mask's top at
                    // 148.
                    0 -> {
                        it.layout(
                            0,
                            anchorY + anchorHeight + params.topMargin,
                            it.measuredWidth,
                            anchorY + anchorHeight + params.topMargin + it.measuredHeight
                        )
                    }

                    // With the same numbers, the mask's top is 100 + 20 + 8 = 128.
                    1 -> {
                        it.layout(
                            0,
                            anchorY + anchorHeight / 2 + params.topMargin,
                            it.measuredWidth,
                            anchorY + anchorHeight / 2 + params.topMargin + it.measuredHeight
                        )
                    }

                    // The mask's bottom edge lines up with the anchor's top, and bottomMargin is
                    // taken from its top edge.
                    2 -> {
                        it.layout(
                            0,
                            anchorY - it.measuredHeight - params.bottomMargin,
                            it.measuredWidth,
                            anchorY
                        )
                    }
                }


            }
        }
    }
}
