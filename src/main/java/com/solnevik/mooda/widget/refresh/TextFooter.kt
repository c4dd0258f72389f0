/*
 * A footer for SmartRefreshLayout that shows one line of status text. It inflates
 * `layout_refresh_header`, adds it as its only child, and updates the `tvStatus` text as the
 * layout reports load states (pull up, release, loading) and when loading ends in success or
 * failure. The drag, color, animation and no-more-data callbacks do nothing beyond returning fixed
 * values.
 */
package com.solnevik.mooda.widget.refresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import com.solnevik.mooda.R

import me.simple.ktx.logDebug

class TextFooter(context: Context) : FrameLayout(context), RefreshFooter {
    val contentView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, false)
    /**
     * Looked up on first use, which is always after `contentView` has been inflated, because
     * property initializers run before any callback.
     */
    private val tvStatusLazy by lazy { contentView.findViewById<TextView>(R.id.tvStatus) }

    init {
        // The view is inflated with attachToRoot false, so it must be added here or the footer
        // would stay empty.
        addView(contentView)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            tvStatusLazy.setText(R.string.refresh_finish)
        } else {
            tvStatusLazy.setText(R.string.refresh_failed)
        }
        // The layout waits this many milliseconds before closing the footer, so the finish or
        // failure text stays visible for half a second.
        return 500
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        logDebug(newState.toString())
        // States not listed keep the last text shown. For example, after `Loading` the finish text
        // set by `onFinish` stays in place until the footer closes.
        when (newState) {
            RefreshState.PullUpToLoad -> {
                tvStatusLazy.setText(R.string.refresh_pull_up)
            }
            RefreshState.ReleaseToLoad -> {
                tvStatusLazy.setText(R.string.refresh_release)
            }
            RefreshState.Loading -> {
                tvStatusLazy.setText(R.string.refresh_loading)
            }
            else -> {}
        }
    }

    /**
     * The layout places this FrameLayout itself, so the inflated child moves with it.
     */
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

    /**
     * Returning false tells the layout that this footer does not handle the no-more-data state
     * itself.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }


}
