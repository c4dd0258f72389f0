/*
 * A header for SmartRefreshLayout that shows one line of status text. It mirrors the footer: it
 * inflates `layout_refresh_header` into itself and rewrites `tvStatus` for pull-down, release,
 * refreshing and finish. The texts for those four cases are string resource ids passed to the
 * constructor, and the failure text is fixed.
 */
package com.solnevik.mooda.widget.refresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import com.solnevik.mooda.R

/**
 * Each text parameter is a string resource id, not literal text. They are `var`s, so a new id set
 * after construction shows on the next matching state change.
 */
class TextHeader(
    context: Context,
    var pullDownText:Int = R.string.refresh_pulldown,
    var refreshingText:Int = R.string.refresh_loading,
    var releaseText:Int = R.string.refresh_release,
    var finishText:Int  = R.string.refresh_finish
) : FrameLayout(context), RefreshHeader {
    val contentView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, false)
    /**
     * Resolved lazily on the first state change, after `contentView` already exists.
     */
    private val tvStatusLazy by lazy { contentView.findViewById<TextView>(R.id.tvStatus) }
    init {
        // Needed because the inflate call does not attach the view to this FrameLayout.
        addView(contentView)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            tvStatusLazy.setText(finishText)
        } else {
            // Failure always shows `refresh_failed`; no constructor parameter overrides it.
            tvStatusLazy.setText(R.string.refresh_failed)
        }
        // Delay in milliseconds before the layout closes the header, which keeps the result text
        // readable.
        return 500
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Only these three states change the text. Any other state, such as the finished or idle
        // states, leaves the previous text showing.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                tvStatusLazy.setText(pullDownText)
            }
            RefreshState.Refreshing -> {
                tvStatusLazy.setText(refreshingText)
            }
            RefreshState.ReleaseToRefresh -> {
                tvStatusLazy.setText(releaseText)
            }
            else -> {}
        }
    }

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }


    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

}
