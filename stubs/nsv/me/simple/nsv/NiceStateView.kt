/**
 * Stand-in for NiceStateView (simplepeng, not served): wraps a content view in a NiceStateLayout and shows the
 * registered loading, empty or error page over it, or the content alone.
 */
package me.simple.nsv

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import me.simple.nsv.view.NiceStateLayout

class NiceStateView private constructor(
    private val layout: NiceStateLayout,
    private val content: View,
    private val loading: IStateView?,
    private val empty: IStateView?,
    private val error: IStateView?
) {

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var loading: IStateView? = null
        private var empty: IStateView? = null
        private var error: IStateView? = null

        fun registerLoading(stateView: IStateView) = apply { loading = stateView }

        fun registerEmpty(stateView: IStateView) = apply { empty = stateView }

        fun registerError(stateView: IStateView) = apply { error = stateView }

        /**
         * Puts a NiceStateLayout in the place of [target] (a View, or an Activity's content view) in its parent, with
         * the view inside it.
         */
        fun wrapContent(target: Any): NiceStateView {
            val view = when (target) {
                is View -> target
                is Activity -> target.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                else -> throw IllegalArgumentException("wrapContent takes a View or an Activity")
            }
            val parent = view.parent as? ViewGroup
                ?: throw IllegalStateException("wrapContent needs a view that has a parent")
            val index = parent.indexOfChild(view)
            val lp = view.layoutParams
            parent.removeViewAt(index)
            val layout = NiceStateLayout(view.context)
            layout.setContentView(view)
            parent.addView(layout, index, lp)
            return NiceStateView(layout, view, loading, empty, error)
        }
    }

    fun showLoading() = show(loading)

    fun showEmpty() = show(empty)

    /** Shows the error page, or the empty page when no error page is registered. */
    fun showError() = show(error ?: empty)

    fun showContent() = show(null)

    private fun show(state: IStateView?) {
        for (s in listOf(loading, empty, error)) {
            if (s != null && s !== state) s.view?.visibility = View.GONE
        }
        if (state == null) {
            content.visibility = View.VISIBLE
            return
        }
        val v = state.view ?: state.onCreateView(layout).also {
            state.view = it
            layout.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        v.visibility = View.VISIBLE
        content.visibility = View.INVISIBLE
    }
}
