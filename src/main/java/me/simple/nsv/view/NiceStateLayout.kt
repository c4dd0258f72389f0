/*
 * FrameLayout that places a content view at index 0, filling the whole layout, so views added
 * afterwards draw above it.
 */
package me.simple.nsv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class NiceStateLayout : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context) : super(context)

    /**
     * Each call adds another view rather than replacing the content, and addView throws if
     * contentView already has a parent.
     */
    fun setContentView(contentView: View) {
        addView(
            contentView,
            0,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
