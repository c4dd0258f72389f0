/**
 * Stand-in for MultiStateView (simplepeng, not served): attach() puts a FrameLayout in the view's place, and the
 * show calls put the factory's loading or error page over the view, or show the view alone.
 */
package me.simple.multistateview

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding

class MultiStateView private constructor(
    private val frame: FrameLayout,
    private val content: View,
    private val factory: StateViewFactory,
    private val padding: StateViewPadding?
) {

    class Builder {
        private var factory = StateViewFactory()
        private var padding: StateViewPadding? = null

        fun setFactory(factory: StateViewFactory) = apply { this.factory = factory }

        fun setPadding(padding: StateViewPadding) = apply { this.padding = padding }

        fun attach(view: View): MultiStateView {
            val parent = view.parent as? ViewGroup
                ?: throw IllegalStateException("attach needs a view that has a parent")
            val index = parent.indexOfChild(view)
            val lp = view.layoutParams
            parent.removeViewAt(index)
            val frame = FrameLayout(view.context)
            frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            parent.addView(frame, index, lp)
            return MultiStateView(frame, view, factory, padding)
        }
    }

    private var loadingView: View? = null
    private var errorView: View? = null

    fun showLoading() {
        errorView?.visibility = View.GONE
        loadingView = showPage(loadingView) { factory.createLoadingView(it) }
    }

    fun showError() {
        loadingView?.visibility = View.GONE
        errorView = showPage(errorView) { factory.createErrorView(it) }
    }

    fun showContent() {
        loadingView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    private fun showPage(page: View?, create: (android.content.Context) -> View): View {
        val v = page ?: create(frame.context).also {
            padding?.let { p -> it.setPadding(p.left, p.top, p.right, 0) }
            frame.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        v.visibility = View.VISIBLE
        content.visibility = View.INVISIBLE
        return v
    }
}
