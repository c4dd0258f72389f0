package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import d.j.a.e_2

class DragConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Dragging is limited to the child whose id is mCaptureViewId.
     */
    private var dragHelper: e_2? = e_2(getContext(), this, object : e_2.c_2() {

        // Returns the proposed value unchanged.
        override fun a(view: View, left: Int, dx: Int): Int {
            return left
        }

        override fun b(view: View, top: Int, dy: Int): Int {
            return top
        }

        override fun b(view: View): Int {
            return 1
        }

        // Also records capturing, which onTouchEvent reads to decide whether to forward events.
        override fun b(capturedChild: View, activePointerId: Int): Boolean {
            if (mCaptureViewId == null) return false
            capturing = mCaptureViewId != null && capturedChild.id == mCaptureViewId
            return capturing
        }

        override fun a(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {

        }

        override fun a(releasedChild: View, xvel: Float, yvel: Float) {
            if (mCaptureViewId == null) return
            if (releasedChild.id != mCaptureViewId!!) return
            val margin = releasedChild.layoutParams as? MarginLayoutParams
            // The target left comes from this layout's right coordinate. For right 1080, child
            // width 200 and right margin 30: 850. Top is kept.
            val rnt = right - releasedChild.width - (margin?.rightMargin ?: 0)
            dragHelper?.b(rnt, releasedChild.top)
            invalidate()
        }
    })

    /**
     * While null, no child can be captured.
     */
    var mCaptureViewId: Int? = null

    private var capturing = false

    override fun computeScroll() {
        super.computeScroll()
        if (dragHelper == null) return
        // Invalidates again for as long as a(true) returns true.
        if (dragHelper!!.a(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper?.c(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (dragHelper == null) {
            onTouchEvent(event)
        } else {
            // Events are forwarded only after the configured child has been captured; otherwise
            // default handling applies.
            if (capturing) {
                dragHelper!!.a(event)
                true
            } else {
                super.onTouchEvent(event)
            }
        }
    }
}
