/*
 * RecyclerView that neither intercepts nor handles touch events, so the user cannot drag-scroll
 * it.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

open class NoTouchRecyclerView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Because touches are not intercepted, they still reach child views, so item click listeners
     * keep working.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Touches that no child handles go back to the parent, so a clickable container around the
     * list still receives taps on empty areas.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
