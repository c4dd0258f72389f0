/*
 * Lets one child, chosen by setting mCaptureViewId, be dragged freely with ViewDragHelper, then
 * slide back to the right edge on release while keeping its top position. Touches reach the helper
 * through onInterceptTouchEvent and, once a capture has succeeded, through onTouchEvent.
 * computeScroll keeps the release animation running frame by frame. While mCaptureViewId is null,
 * no child can be captured.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper

class DragConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var dragHelper: ViewDragHelper? = null

    init {
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

        // Returning the proposed position unchanged lets the child move anywhere on both axes,
        // even past this layout's bounds.
        override fun clampViewPositionHorizontal(view: View, left: Int, dx: Int): Int {
            return left
        }

        override fun clampViewPositionVertical(view: View, top: Int, dy: Int): Int {
            return top
        }

        // A positive vertical range lets the helper count vertical movement past touch slop as a
        // drag when deciding to intercept; the horizontal range stays at the default of zero.
        override fun getViewVerticalDragRange(view: View): Int {
            return 1
        }

        override fun tryCaptureView(capturedChild: View, activePointerId: Int): Boolean {
            if (mCaptureViewId == null) return false
            // capturing keeps the result of the most recent capture attempt and decides whether
            // onTouchEvent passes events to the helper.
            capturing = mCaptureViewId != null && capturedChild.id == mCaptureViewId
            return capturing
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {

        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (mCaptureViewId == null) return
            if (releasedChild.id != mCaptureViewId!!) return
            val margin = releasedChild.layoutParams as? MarginLayoutParams
            // The target left comes from this layout's width. For width 1080, child
            // width 200 and right margin 30: 850. Top is kept.
            val rnt = width - releasedChild.width - (margin?.rightMargin ?: 0)
            // settleCapturedViewAt only starts the animation; computeScroll advances it.
            dragHelper?.settleCapturedViewAt(rnt, releasedChild.top)
            invalidate()
        }
    })
    }

    var mCaptureViewId: Int? = null

    private var capturing = false

    override fun computeScroll() {
        super.computeScroll()
        if (dragHelper == null) return
        // Invalidates again for as long as continueSettling(true) returns true.
        if (dragHelper!!.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper?.shouldInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (dragHelper == null) {
            onTouchEvent(event)
        } else {
            // Until a capture succeeds, touches get ConstraintLayout's normal handling.
            if (capturing) {
                dragHelper!!.processTouchEvent(event)
                true
            } else {
                super.onTouchEvent(event)
            }
        }
    }
}
