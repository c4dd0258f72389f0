/*
 * Lets the user drag one child, the view with id skip, anywhere inside this layout and springs it
 * back to the right edge on release. A ViewDragHelper decides capture, interception and settling.
 * tryCaptureView records whether the last capture attempt hit that view, and onTouchEvent forwards
 * events to the helper only then. computeScroll keeps the settle animation running by calling
 * continueSettling and invalidating each frame.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.solnevik.mooda.R

class MainLayout : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def)

    /**
     * Only the child with this id can be captured, and only it is settled on release.
     */
    private var mCaptureViewId = R.id.skip//抓取view的id

    private var tryCaptureView = false
    private var mDragHelper: ViewDragHelper? = null

    init {
        mDragHelper = ViewDragHelper.create(this, object :
        ViewDragHelper.Callback() {
        // Returning the proposed position unchanged leaves both axes unclamped.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return left
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return top
        }

        // ViewDragHelper only treats vertical motion as a drag when this range is above zero.
        override fun getViewVerticalDragRange(child: View): Int {
            return 1 //需要大于零
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Stored so onTouchEvent knows whether to route events to the helper.
            tryCaptureView = child.id == mCaptureViewId
            return tryCaptureView
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            if (releasedChild.id != mCaptureViewId) return
            //进行回弹
            val mLeft: Int = right - releasedChild.width - ((releasedChild.layoutParams as? ViewGroup.MarginLayoutParams)?.run { rightMargin } ?: 0)
            mDragHelper?.settleCapturedViewAt(mLeft, releasedChild.top)
            invalidate()
        }

    })
    }

    override fun computeScroll() {
        super.computeScroll()
        if (mDragHelper == null) return
        // continueSettling moves the child one step and returns true while the settle animation is
        // still running.
        if (mDragHelper!!.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The helper decides interception so a drag that starts over a child can be taken from it.
        return mDragHelper?.shouldInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mDragHelper == null) return this.onTouchEvent(event)
        return if (tryCaptureView) {
            mDragHelper?.processTouchEvent(event)
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
