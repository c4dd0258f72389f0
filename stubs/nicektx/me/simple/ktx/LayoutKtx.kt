/** Stand-in for NiceKTX layout helpers (not served): margins and size through the view's layout params. */
package me.simple.ktx

import android.view.View
import android.view.ViewGroup

/**
 * Sets the margins that are given (px); the others keep their value. Does nothing unless the
 * layout params are MarginLayoutParams.
 */
fun View.setMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    layoutParams = params
}

/** Sets width and height (px or MATCH_PARENT / WRAP_CONTENT) and asks for a new layout. */
fun View.requestNewSize(width: Int, height: Int) {
    val params = layoutParams ?: return
    params.width = width
    params.height = height
    layoutParams = params
}
